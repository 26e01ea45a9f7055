package com.zalrorix.dallanex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.Html;

import com.zalrorix.dallanex.clock.AlarmCounter;

/** Refreshes the counts of MyActivity's rows when their data changes. */
final class MyActivityReceiver extends BroadcastReceiver {
	final MyActivity activity;

	MyActivityReceiver(MyActivity activity) {
		this.activity = activity;
	}

	private String row(int label, int count) {
		return activity.getString(label) + "<font color=\"#045f99\"> ( " + count + " )</font>";
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("newMessage".equals(action) || "NewMessageReceiver".equals(action)) {
			activity.refreshMessageCount();
		} else if ("flush_list".equals(action) || "paybackalarm".equals(action)) {
			activity.alarmText.setText(Html.fromHtml(row(R.string.my_payback_alarm,
					new AlarmCounter(activity).getCount())));
		} else if ("getamount".equals(action)) {
			activity.alertCount = activity.alertCounter.getCount();
			activity.alertText.setText(Html.fromHtml(row(R.string.my_alert, activity.alertCount)));
		} else if ("collect".equals(action)) {
			int count = activity.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).getInt("collect_amount", 0);
			activity.collectText.setText(Html.fromHtml(row(R.string.my_collect, count)));
		}
	}
}
