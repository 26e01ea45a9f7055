package com.zalrorix.dallanex;

import android.view.View;

/** "Later" on YxbActivity's update notice. */
final class LaterClickListener implements View.OnClickListener {
	final YxbActivity activity;

	LaterClickListener(YxbActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.updateDialog.dismiss();
		YxbActivity.clearDialogShowing(activity);
	}
}
