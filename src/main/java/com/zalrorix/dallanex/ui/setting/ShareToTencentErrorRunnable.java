/*
 * Task that closes any showing progress dialog and then shows the given message as a short toast.
 */
package com.zalrorix.dallanex.ui.setting;

import android.widget.Toast;

final class ShareToTencentErrorRunnable implements Runnable {

	private final ShareToTencentActivity activity;

	private final String message;

	/**
	 * @param share The ShareToTencentActivity.
	 * @param inmessage The text to show.
	 */
	ShareToTencentErrorRunnable(final ShareToTencentActivity share, String inmessage) {
		this.activity = share;
		this.message = inmessage;
	}

	public void run() {
		// The dialog is closed before the toast, so the message is not covered by it.
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

}
