package com.zalrorix.dallanex.ui.setting;

import android.content.DialogInterface;

/** The scan question is gone: it may be asked again. */
final class CheckDialogDismissListener implements DialogInterface.OnDismissListener {
	final SettingActivity activity;

	CheckDialogDismissListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.isChecking = false;
	}
}
