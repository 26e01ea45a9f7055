package com.zalrorix.dallanex;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Fixes page and module names for all promote-list actions; subclasses supply element, content and
 * click.
 */
class SurroundPromoteActionBase extends DataCollectViewClickListener {
	final SurroundPromoteActivity activity;

	SurroundPromoteActionBase(final SurroundPromoteActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_PROMOTE_LIST;
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_DISCOUNT;
	}

	@Override
	public String getElementName(View view) {
		// Null element and content, and a click that does nothing, unless overridden.
		return null;
	}

	@Override
	public String getContent(View view, ContentBuilder builder) {
		return null;
	}

	@Override
	public void onViewClicked(View view) {
	}
}
