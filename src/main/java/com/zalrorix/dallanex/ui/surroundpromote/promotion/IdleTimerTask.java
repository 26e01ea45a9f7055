/*
 * Runs on the Timer's background thread after the delay and passes the timeout to the owner's
 * handler as message 1, so the callback runs on the handler's thread.
 */
package com.zalrorix.dallanex.ui.surroundpromote.promotion;

import android.os.Message;

import java.util.TimerTask;

/**
 * 一分钟无操作定时任务
 */
final class IdleTimerTask extends TimerTask {
	final IdleTimer owner;

	private IdleTimerTask(IdleTimer owner) {
		this.owner = owner;
	}

	IdleTimerTask(IdleTimer owner, byte unused) {
		this(owner);
	}

	@Override
	public final void run() {
		if (!IdleTimer.timedOut) {
			Message msg = new Message();
			msg.what = 1;
			if (this.owner.handler != null) {
				this.owner.handler.sendMessage(msg);
			}
		}
	}
}
