/*
 * Back button for the Tencent share screen that closes the activity and reports the back element
 * name with no content.
 */
package com.zalrorix.dallanex.ui.setting;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class ShareToTencentBackAction extends ShareToTencentActionBase {
	/** Activity. */
	private final ShareToTencentActivity activity;

	ShareToTencentBackAction(final ShareToTencentActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public String getContent(final View view, final ContentBuilder cb) {
		return null;
	}

	@Override
	public void onViewClicked(final View v) {
		// Closing discards whatever was typed.
		activity.finish();
	}

	@Override
	public String getElementName(View view) {
		return DataCollectActionData.NAME_BACK;
	}

}
