/*
 * Applies alarm switch messages to the card alarm page. What 222 disables the setting rows and
 * sets clock state 1, and 111 enables them and sets clock state 0. These are the codes
 * CardSwitchClickListener and SettingDialogHelper send. Any other code is ignored.
 */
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
			this.activity.setRowsEnabled(false);
			this.activity.alarmInfo.setClockState(1);
		} else if (message.what == 111) {
			this.activity.setRowsEnabled(true);
			this.activity.alarmInfo.setClockState(0);
		}
	}
}
