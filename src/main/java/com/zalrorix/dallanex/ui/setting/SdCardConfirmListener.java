package com.zalrorix.dallanex.ui.setting;

import android.os.Environment;
import android.widget.Toast;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.receiver.AppDownloadService;
import com.zalrorix.dallanex.yxb.dialogs.DialogCallback;

final class SdCardConfirmListener implements DialogCallback {
	@Override
	public final void onConfirm() {
		// Requires mounted external storage. A download already running on first launch only shows
		// a notice, and every other case runs installUpdate. Without storage, a toast appears on the
		// current activity.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			if (AppDownloadService.isDownloading) {
				if (AppState.isFirstLaunch) {
					Toast.makeText(owner.activity, R.string.download_notify_text1, Toast.LENGTH_LONG).show();
				} else {
					DallanexSettingActivity.installUpdate(owner.activity);
				}
			} else {
				DallanexSettingActivity.installUpdate(owner.activity);
			}
		} else {
			Toast.makeText(AppState.currentActivity, "\u8bf7\u5148\u63d2\u5165SD\u5361", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final void onCancel() {
	}

	SdCardConfirmListener(SettingRequestCallback owner) {
		this.owner = owner;
	}

	final SettingRequestCallback owner;
}
