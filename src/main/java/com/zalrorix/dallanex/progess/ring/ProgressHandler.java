package com.zalrorix.dallanex.progess.ring;

import android.os.Handler;
import android.os.Message;

/**
 * Applies a progress message (what 1) to its ring on the UI thread. The app calls
 * updateScanProgress(total, current), so arg1 holds the total and arg2 the count done.
 */
final class ProgressHandler extends Handler {
	final RingProgess view;

	ProgressHandler(RingProgess view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			RingProgess.applyProgress(view, msg.arg1, msg.arg2);
		}
	}
}
