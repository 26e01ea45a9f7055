/*
 * Handles message 1 from PromoteIdleTimerTask on the thread whose looper built this handler. It
 * sets PromoteIdleTimer.timedOut so pending tasks stay silent until the next restart, then invokes
 * the PromoteCallback.
 */
package com.zalrorix.dallanex.ui.surroundpromote.promotion;

import android.os.Handler;
import android.os.Message;

import com.zalrorix.dallanex.ui.surroundpromote.b.PromoteCallback;

/**
 * 无操作Handler
 */
final class PromoteIdleTimerHandler extends Handler {
	
	final PromoteIdleTimer owner;

	final PromoteCallback listener;

	PromoteIdleTimerHandler(PromoteIdleTimer owner, PromoteCallback lis) {
		this.owner = owner;
		this.listener = lis;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
			case 1:
				PromoteIdleTimer.timedOut = true;
				this.listener.execute();
				break;
		}
	}
}
