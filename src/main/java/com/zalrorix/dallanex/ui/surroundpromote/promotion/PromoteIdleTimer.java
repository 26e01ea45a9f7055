/*
 * Counts one minute of inactivity with its own static timedOut flag, separate from IdleTimer's.
 * restart schedules a PromoteIdleTimerTask, which messages PromoteIdleTimerHandler, which sets the
 * flag and calls the callback.
 */
package com.zalrorix.dallanex.ui.surroundpromote.promotion;

import android.os.Handler;

import com.zalrorix.dallanex.ui.surroundpromote.b.PromoteCallback;

import java.util.Timer;

/**
 * 一分钟无操作定时器
 */
public final class PromoteIdleTimer {
	
	public static boolean timedOut = false;

	private Timer timer = new Timer();

	private PromoteIdleTimerTask timerTask = null;

	Handler handler = null;

	public PromoteIdleTimer(PromoteCallback lis) {
		this.handler = new PromoteIdleTimerHandler(this, lis);
	}

	public final void restart() {
		timedOut = false;
		if(timer != null){
			timer.cancel();
		}
		// Cancelled Timer and TimerTask objects cannot be reused, so each restart creates both
		// anew.
		timer = new Timer();
		
		if (this.timerTask != null) {
			this.timerTask.cancel();
			this.timerTask = null;
		}

		if (this.timerTask == null) {
			this.timerTask = new PromoteIdleTimerTask(this, (byte) 0);
		}
		
		this.timer.schedule(this.timerTask, 1000 * 60);
	}
}
