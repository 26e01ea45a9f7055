package com.zalrorix.dallanex.ui.setting;

import com.zalrorix.dallanex.ResultCallback;
import com.zalrorix.dallanex.account.AccountManager2;

/** Result of the log-off question: "ok" logs the account out and refreshes the login row. */
final class LogoffResultListener implements ResultCallback {
	final SettingActivity activity;

	LogoffResultListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String result) {
		if ("ok".equals(result)) {
			AccountManager2.getInstance().logout(activity);
			activity.refreshLoginInfo();
		}
	}
}
