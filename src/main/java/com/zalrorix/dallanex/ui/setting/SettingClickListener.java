package com.zalrorix.dallanex.ui.setting;

import android.view.View;

import com.zalrorix.dallanex.R;

/** 系统设置各功能项项的点击事件监听 */

final class SettingClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		// Back closes the page with the hold/disappear animation. setting_data_item and
		// setting_text2 share one action, each other item maps to its own access method, and
		// unknown ids are ignored.
		switch (view.getId()) {
			case R.id.ret_ball:
				activity.finish();
				activity.overridePendingTransition(R.anim.hold, R.anim.disappear);
				break;
			case R.id.setting_data_item:
			case R.id.setting_text2:
				DallanexSettingActivity.access$3500(activity);
				break;
			case R.id.setting_team_item:
				DallanexSettingActivity.access$3800(activity);
				break;
			case R.id.setting_safety_item:
				DallanexSettingActivity.access$3900(activity);
				break;
			case R.id.setting_about_item:
				DallanexSettingActivity.access$4000(activity);
				break;
			case R.id.clear_cache_item:
				DallanexSettingActivity.access$4100(activity);
				break;
			case R.id.home_page_item:
				DallanexSettingActivity.access$4200(activity);
				break;
			case R.id.letter_item22:
				DallanexSettingActivity.access$4300(activity);
				break;
			case R.id.letter_item33:
				DallanexSettingActivity.access$4400(activity);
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
