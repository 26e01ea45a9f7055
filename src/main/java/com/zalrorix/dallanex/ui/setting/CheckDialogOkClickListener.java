package com.zalrorix.dallanex.ui.setting;

import android.view.View;
import android.widget.CheckBox;

import com.zalrorix.dallanex.dialog.CheckConfirmDialog;

/** Ok of the scan question: keeps "don't ask again" when checked and starts the scan. */
final class CheckDialogOkClickListener implements View.OnClickListener {
	final SettingActivity activity;
	final CheckBox checkBox;
	final CheckConfirmDialog dialog;

	CheckDialogOkClickListener(SettingActivity activity, CheckBox checkBox, CheckConfirmDialog dialog) {
		this.activity = activity;
		this.checkBox = checkBox;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (checkBox.isChecked()) {
			activity.prefs.edit().putBoolean("scan_sms_noalert", true).commit();
		}
		dialog.dismiss();
		activity.isScanning = true;
		SettingActivity.scanSms(activity);
	}
}
