package com.zalrorix.dallanex.ui.setting;

import android.widget.Toast;

final class RestoreResultListener implements RestoreCallback {
	final SettingActivity activity;

	RestoreResultListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRestored(int count) {
		Toast.makeText(activity, "已恢复" + count + "条短信", Toast.LENGTH_SHORT).show();
	}
}
