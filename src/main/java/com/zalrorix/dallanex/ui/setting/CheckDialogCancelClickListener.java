package com.zalrorix.dallanex.ui.setting;

import android.view.View;

import com.zalrorix.dallanex.dialog.CheckConfirmDialog;

/** Cancel of the scan question. */
final class CheckDialogCancelClickListener implements View.OnClickListener {
	final SettingActivity activity;
	final CheckConfirmDialog dialog;

	CheckDialogCancelClickListener(SettingActivity activity, CheckConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
