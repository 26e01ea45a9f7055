package com.zalrorix.dallanex.ui.setting;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalrorix.dallanex.ui.accountlogin.DallanexLoginActivity;

/** "登录" of the please-log-in alert: opens the login screen. */
final class LoginClickListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	LoginClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity, DallanexLoginActivity.class));
	}
}
