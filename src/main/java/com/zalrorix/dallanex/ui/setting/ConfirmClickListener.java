package com.zalrorix.dallanex.ui.setting;

import android.view.View;

/** Update now in the update dialog: closes it and installs or downloads the new version. */
final class ConfirmClickListener implements View.OnClickListener {
	final SettingActivity activity;

	ConfirmClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
		SettingActivity.updateApp(activity);
	}
}
