/*
 * Clear button for the Tencent share screen that sets the content field to the empty string.
 */
package com.zalrorix.dallanex.ui.setting;

import android.view.View;

final class ShareToTencentClearListener implements View.OnClickListener {

	private final ShareToTencentActivity activity;

	ShareToTencentClearListener(ShareToTencentActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.contentEdit.setText("");
	}

}
