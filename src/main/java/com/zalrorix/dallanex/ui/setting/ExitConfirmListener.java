package com.zalrorix.dallanex.ui.setting;

import android.content.DialogInterface;

import org.zalrorix.framework.activity.ActivityStack;

/** Yes of the exit question: closes the app. */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	ExitConfirmListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ActivityStack.exitApp(activity);
	}
}
