package com.zalrorix.dallanex;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.ui.setting.DallanexSettingActivity;

/** YxbActivity's settings button: opens the settings and clears its "new" mark. */
final class SetClickListener implements View.OnClickListener {
	final YxbActivity activity;

	SetClickListener(YxbActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.settingButton.setBackgroundResource(0);
		activity.startActivity(new Intent(activity, DallanexSettingActivity.class));
	}
}
