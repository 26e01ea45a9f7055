/*
 * Closes the owning AboutActivity when the attached view is clicked. It also returns the page,
 * module and element names (about page, setting module, back element) through the overrides of its
 * DataCollectViewClickListener base.
 */
package com.zalrorix.dallanex.ui.setting;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class AboutPageActions extends DataCollectViewClickListener {
	final AboutActivity owner;

	AboutPageActions(AboutActivity activity) {
		owner=activity;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_ABOUT;
	}

	@Override
	public final void onViewClicked(View view) {
		owner.finish();
	}

	@Override
	public final String getContent(View view, ContentBuilder builder) {
		// No extra content is supplied for this click, whatever view or builder is passed.
		return null;
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_SETTING;
	}

	@Override
	public final String getElementName(View view) {
		return DataCollectActionData.NAME_BACK;
	}
}
