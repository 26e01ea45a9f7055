package com.zalrorix.dallanex;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Moves MyMoneyDataProcessActivity's progress ring with the scan's progress broadcasts. */
final class MessageReceiver extends BroadcastReceiver {
	final MyMoneyDataProcessActivity activity;

	MessageReceiver(MyMoneyDataProcessActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("getNewRecord".equals(action) || "NewMessageReceiver".equals(action)) {
			((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		}
		if (intent.getIntExtra("com.zalrorix.dallanex.mymoney.userdata", 0) != 12345) {
			return;
		}
		if ("sms_insert_db".equals(action)) {
			int total = intent.getIntExtra("com.zalrorix.dallanex.smstotal", 0);
			if (total > 0) {
				activity.updateProgress(total, intent.getIntExtra("com.zalrorix.dallanex.sms_step", 0), action);
			}
		} else if ("insert_yxbdb".equals(action)) {
			int total = intent.getIntExtra("com.zalrorix.dallanex.incert.yxbtotal", 0);
			if (total > 0) {
				activity.updateProgress(total, intent.getIntExtra("com.zalrorix.dallanex.incert.yxbstep", 0), action);
			}
		}
	}
}
