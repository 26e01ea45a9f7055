package com.zalrorix.dallanex.ui.setting;

import com.zalrorix.dallanex.ResultCallback;

/** Result of the menu: "exit" closes the app, "restore" puts backed-up SMS back, "share" opens the share choice. */
final class MenuResultListener implements ResultCallback {
	final SettingActivity activity;

	MenuResultListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String result) {
		if ("exit".equals(result)) {
			new ExitConfirmListener(activity).onClick(null, 0);
		} else if ("restore".equals(result)) {
			SettingActivity.restoreSms(activity);
		} else if ("share".equals(result)) {
			SettingActivity.showChoiceDialog(activity);
		}
	}
}
