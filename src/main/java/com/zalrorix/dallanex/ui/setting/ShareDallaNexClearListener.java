/*
 * Clear button for the share screen that empties the content field by setting its text to null.
 */
package com.zalrorix.dallanex.ui.setting;

import android.view.View;

final class ShareDallaNexClearListener implements View.OnClickListener {

	private final ShareDallaNexActivity activity;

	ShareDallaNexClearListener(ShareDallaNexActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.contentEdit.setText(null);
	}

}
