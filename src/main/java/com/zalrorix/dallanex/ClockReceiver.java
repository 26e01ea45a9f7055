package com.zalrorix.dallanex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Refreshes YxbFirstTabActivity's repay-clock row when alarms change. */
final class ClockReceiver extends BroadcastReceiver {
	final YxbFirstTabActivity activity;

	ClockReceiver(YxbFirstTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.refreshClockInfo();
	}
}
