package com.zalrorix.dallanex;

import android.view.View;

/** "Update now": installs an apk already downloaded and checked, else downloads it. */
final class UpdateNowClickListener implements View.OnClickListener {
	final YxbActivity activity;

	UpdateNowClickListener(YxbActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.updateDialog.dismiss();
		YxbActivity.clearDialogShowing(activity);
		YxbActivity.cancelUpdateNotification(activity);
		YxbActivity.installOrDownloadUpdate(activity);
	}
}
