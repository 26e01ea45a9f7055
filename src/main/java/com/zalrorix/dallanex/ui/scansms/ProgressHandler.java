package com.zalrorix.dallanex.ui.scansms;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
	final DallanexScanSmsProcessActivity activity;

	ProgressHandler(final DallanexScanSmsProcessActivity parent) {
		super();
		this.activity = parent;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			// reportProgress packs the total in arg1 and the done count in arg2. They are swapped
			// here into (progress, max).
			this.activity.updateProgress(msg.arg2, msg.arg1);
		}
	}
}
