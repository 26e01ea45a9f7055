package com.zalrorix.dallanex.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/** Code set, login and new-BBS-message broadcasts while the settings page is open. */
final class SettingReceiver extends BroadcastReceiver {
	final SettingActivity activity;

	SettingReceiver(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("input_code_success".equals(action)) {
			SettingActivity.showSetCodeSuccess(activity);
		} else if ("login_success".equals(action)) {
			activity.refreshLoginInfo();
		} else if ("get_bbsmsg".equals(action)) {
			activity.bbsNewImg.setVisibility(View.VISIBLE);
		}
	}
}
