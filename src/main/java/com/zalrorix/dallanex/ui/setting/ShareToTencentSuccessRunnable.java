/*
 * Runs after a successful Tencent share. It closes any progress dialog, shows a success toast and
 * closes the screen, and opens ActivityDialog when the stored market-times counter is 0.
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.Intent;
import android.widget.Toast;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.dialog.ActivityDialog;

final class ShareToTencentSuccessRunnable implements Runnable {

	private final ShareToTencentActivity activity;

	/**
	 * @param share The ShareToTencentActivity.
	 */
	ShareToTencentSuccessRunnable(final ShareToTencentActivity share) {
		this.activity = share;
	}

	public void run() {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
		activity.finish();
		// A missing preference reads as 0, so the dialog also appears on a first share. The flag
		// keeps the launch from counting as a user action.
		if (PreferencesManager.getLong(PreferencesManager.marketTimesKey(), 0) == 0) {
			Intent intent = new Intent();
			intent.setClassName(activity.getPackageName(), ActivityDialog.class.getName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			activity.startActivity(intent);
		}
	}

}
