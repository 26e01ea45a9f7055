/*
 * Handler bound to a SlidingActivity that, on any message, runs the base handling and then clears
 * the activity's exitPending flag.
 */
package com.zalrorix.dallanex.ui.slidingmenu.activity;

import android.os.Handler;
import android.os.Message;

final class ActivityMessageHandler extends Handler {
	final SlidingActivity activity;

	ActivityMessageHandler(SlidingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		activity.exitPending = false;
	}

}
