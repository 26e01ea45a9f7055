package com.zalrorix.dallanex;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/** On the first start shows the hint handle once and records that it was shown. */
final class FirstInactHandler extends Handler {
	final YxbFirstTabActivity activity;

	FirstInactHandler(YxbFirstTabActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.handleView.setVisibility(View.VISIBLE);
			activity.prefs.edit().putBoolean("key_frist_inact", false).commit();
		}
	}
}
