/*
 * A timer task that, on each run, posts a message with what = 1 to the activity's handler while
 * the activity's cancelled flag is clear. The handler then does the work on its own thread.
 */
package com.zalrorix.dallanex.account;

import android.os.Message;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
	final BindMobileNumberActivity activity;

	private CountdownTask(BindMobileNumberActivity bindMobileNumberActivity) {
		super();
		this.activity = bindMobileNumberActivity;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	CountdownTask(BindMobileNumberActivity bindMobileNumberActivity, byte unused) {
		this(bindMobileNumberActivity);
	}

	@Override
	public final void run() {
		// Checked on every run, so setting cancelled stops the messages even while the timer keeps
		// firing.
		if(!activity.cancelled){
		Message msg = new Message();
		msg.what = 1;
		if (activity.handler != null) {
			activity.handler.sendMessage(msg);
		}
		}
	}
}
