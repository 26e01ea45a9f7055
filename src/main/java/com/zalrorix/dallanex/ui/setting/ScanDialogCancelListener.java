package com.zalrorix.dallanex.ui.setting;

import android.content.DialogInterface;

/** Cancelling the scan dialog stops the scan thread. */
final class ScanDialogCancelListener implements DialogInterface.OnCancelListener {
	final SettingActivity activity;

	ScanDialogCancelListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.scanThread != null) {
			activity.scanThread.interrupt();
		}
		activity.isScanning = false;
		SettingActivity.clearScanDialog(activity);
		SettingActivity.clearSmsCountText(activity);
	}
}
