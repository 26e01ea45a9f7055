package com.zalrorix.dallanex.ui.setting;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Messages of the SMS scan: -999 carries the total, -1 ends the scan, others are progress. */
public final class ScanTask extends Handler {
	final SettingActivity activity;

	ScanTask(SettingActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == -1) {
			activity.isScanning = false;
			if (activity.smsScanDialog != null) {
				activity.smsScanDialog.dismiss();
				SettingActivity.clearScanDialog(activity);
				SettingActivity.clearSmsCountText(activity);
				SettingActivity.showScanResult(activity);
			}
		} else if (msg.what == -999) {
			activity.scanCount = msg.arg1;
			activity.scanCallback.onProgress(0);
		} else {
			activity.scanCallback.onProgress(msg.what);
		}
	}
}
