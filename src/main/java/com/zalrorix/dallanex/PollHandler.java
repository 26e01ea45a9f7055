package com.zalrorix.dallanex;

import android.os.Handler;
import android.os.Looper;

/** Runs MyMoneyDataProcessActivity's polling task on the main thread. */
final class PollHandler extends Handler {
	final MyMoneyDataProcessActivity activity;

	PollHandler(MyMoneyDataProcessActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}
}
