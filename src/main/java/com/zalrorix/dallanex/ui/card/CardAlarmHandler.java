package com.zalrorix.dallanex.ui.card;

import android.os.Handler;
import android.os.Message;

final class CardAlarmHandler extends Handler {
	final DallanexCardAlarmActivity activity;

	CardAlarmHandler(DallanexCardAlarmActivity alarmActivity) {
		this.activity = alarmActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 222) {
			DallanexCardAlarmActivity.updateReminderSwitch(this.activity, false);
			this.activity.alarmData.setEnabledState(1);
		} else if (message.what == 111) {
			DallanexCardAlarmActivity.updateReminderSwitch(this.activity, true);
			this.activity.alarmData.setEnabledState(0);
		}
	}
}
