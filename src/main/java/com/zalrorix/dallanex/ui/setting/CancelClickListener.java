package com.zalrorix.dallanex.ui.setting;

import android.view.View;

/** Later in the update dialog: closes it and drops the update notice. */
final class CancelClickListener implements View.OnClickListener {
	final SettingActivity activity;

	CancelClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
		SettingActivity.cancelUpdateNotification(activity);
	}
}
