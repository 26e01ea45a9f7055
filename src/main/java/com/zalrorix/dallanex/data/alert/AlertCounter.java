package com.zalrorix.dallanex.data.alert;

import android.content.Context;

import com.zalrorix.dallanex.alarm2.AlarmDbHelper;

/** Counts the promotion reminders the user has set (我的提醒). */
public final class AlertCounter {
	private final Context context;

	public AlertCounter(Context context) {
		this.context = context;
	}

	public final int getCount() {
		return new AlarmDbHelper(context).getAllAlerts().size();
	}
}
