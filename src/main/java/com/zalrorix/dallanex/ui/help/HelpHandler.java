/*
 * Clears HelpAct.exitPending whenever any message arrives. onKeyDown posts one 2000 ms after the
 * first back press, which ends the window for the second press.
 */
package com.zalrorix.dallanex.ui.help;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
final class HelpHandler extends Handler {
	final HelpAct activity;

	HelpHandler(HelpAct activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		this.activity.exitPending = false;
	}
}
