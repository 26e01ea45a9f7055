package com.zalrorix.dallanex;

import android.view.View;

/** "Download now" on YxbActivity's update notice. */
final class NowClickListener implements View.OnClickListener {
	final YxbActivity activity;

	NowClickListener(YxbActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.updateDialog.dismiss();
		YxbActivity.clearDialogShowing(activity);
		activity.installer.download();
	}
}
