package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;
import android.content.Intent;

/** "点击查看": one alarm opens its detail page, several open the list of fired alarms. */
final class AlarmDialogOkListener implements DialogInterface.OnClickListener {
	final AlarmDialogActivity activity;
	final AlarmInfo information;

	AlarmDialogOkListener(AlarmDialogActivity activity, AlarmInfo information) {
		this.activity = activity;
		this.information = information;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent;
		if (activity.multiple) {
			intent = new Intent(activity, MutilClockActivity.class);
			intent.putExtra("alarm_body", activity.alarmItems);
		} else {
			intent = new Intent(activity, AlarmDetaiAcitivity.class);
			intent.putExtra("paybackclock", information);
			intent.putExtra("position", 0);
		}
		activity.startActivity(intent);
		activity.finish();
	}
}
