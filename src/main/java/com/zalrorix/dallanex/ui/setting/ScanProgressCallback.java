package com.zalrorix.dallanex.ui.setting;

/** Shows the scan progress in the scan dialog as count/total. */
final class ScanProgressCallback implements ProgressCallback {
	final SettingActivity activity;

	ScanProgressCallback(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(int count) {
		if (activity.smsCountText != null) {
			activity.smsCountText.setText(count + "/" + activity.scanCount);
		}
	}
}
