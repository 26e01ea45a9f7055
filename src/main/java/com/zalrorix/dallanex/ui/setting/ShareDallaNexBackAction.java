/*
 * Back button for the share screen: a click closes the activity, while the overrides supply the
 * data-collection page, module and element names, with no content string.
 */
package com.zalrorix.dallanex.ui.setting;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class ShareDallaNexBackAction extends DataCollectViewClickListener {
	/** Activity. */
	private final ShareDallaNexActivity activity;

	ShareDallaNexBackAction(final ShareDallaNexActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_SHARE_DALLANEX;
	}

	@Override
	public String getContent(final View view, final ContentBuilder cb) {
		// No extra content is reported for this click.
		return null;
	}

	@Override
	public void onViewClicked(final View v) {
		// Only closes this screen. Nothing typed in the share box is kept.
		activity.finish();
	}

	@Override
	public String getModuleName() {
		return DataCollectActionData.MODULE_SETTING;
	}

	@Override
	public String getElementName(View view) {
		return DataCollectActionData.NAME_BACK;
	}
}
