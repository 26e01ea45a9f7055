/*
 * Counts one minute of inactivity: restart schedules an IdleTimerTask, which messages
 * IdleTimerHandler, which sets timedOut and calls the callback.
 */
package com.zalrorix.dallanex.ui.surroundpromote.promotion;

import android.os.Handler;

import com.zalrorix.dallanex.ui.surroundpromote.b.PromoteCallback;

import java.util.Timer;

/**
 * 一分钟无操作定时器
 */
public final class IdleTimer {
	
	/**
	 * Static, so every IdleTimer shares one flag; restart clears it and the handler sets it.
	 */
	public static boolean timedOut = false;

	private Timer timer = new Timer();

	private IdleTimerTask timerTask = null;

	Handler handler = null;

	public IdleTimer(PromoteCallback lis) {
		this.handler = new IdleTimerHandler(this, lis);
	}

	public final void restart() {
		timedOut = false;
		if(timer != null){
			timer.cancel();
		}
		// A cancelled Timer or TimerTask cannot be scheduled again, so both are recreated.
		timer = new Timer();
		
		if (this.timerTask != null) {
			this.timerTask.cancel();
			this.timerTask = null;
		}

		if (this.timerTask == null) {
			this.timerTask = new IdleTimerTask(this, (byte) 0);
		}
		
		this.timer.schedule(this.timerTask, 1000 * 60);
	}
}
