package com.zalrorix.dallanex.progess.ring;

import android.os.Handler;
import android.os.Message;

/** Applies a progress message (what 1, arg1 scanned, arg2 total) to its ring on the UI thread. */
final class ProgressHandler extends Handler {
	final RingProgess view;

	ProgressHandler(RingProgess view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			RingProgess.applyProgress(view, msg.arg2, msg.arg1);
		}
	}
}
