package com.zalrorix.dallanex.ui.setting;

import android.view.View;

import com.zalrorix.dallanex.R;

/** 系统设置各功能项项的点击事件监听 */

final class SettingClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		// Back closes the page with the hold/disappear animation. The password row and its switch
		// share one action, each other row maps to its own method, and unknown ids are ignored.
		switch (view.getId()) {
			case R.id.btn_back:
				activity.finish();
				activity.overridePendingTransition(R.anim.hold, R.anim.disappear);
				break;
			case R.id.setting_row_pwd:
			case R.id.setting_pwtswitch:
				DallanexSettingActivity.openAppLockSetting(activity);
				break;
			case R.id.setting_row_sync:
				DallanexSettingActivity.openDataSync(activity);
				break;
			case R.id.setting_row_umpayteam:
				DallanexSettingActivity.openRescanSms(activity);
				break;
			case R.id.setting_row_suggestion:
				DallanexSettingActivity.refreshBankInfo(activity);
				break;
			case R.id.setting_row_one:
				DallanexSettingActivity.showSeparatorDialog(activity);
				break;
			case R.id.setting_row_checkupdate:
				DallanexSettingActivity.checkUpdate(activity);
				break;
			case R.id.setting_row_about:
				DallanexSettingActivity.openAbout(activity);
				break;
			case R.id.logoutButton:
				DallanexSettingActivity.logout(activity);
				break;
			default:
				break;
		}
	}

	SettingClickListener(DallanexSettingActivity activity) {
		this.activity = activity;
	}

	final DallanexSettingActivity activity;
}
