package com.zalrorix.dallanex.clock;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Supplies fixed module, page and element names for view clicks on the loadset page. getContent
 * returns null and the click itself does nothing.
 */
class LoadSetTrackingHandler extends DataCollectViewClickListener {
	
	final loadsetActivity activity;
	
	LoadSetTrackingHandler(loadsetActivity loadsetactivity)
	{
		super();
		activity = loadsetactivity;
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_ALARM;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_LOAD_SET;
	}

	@Override
	public String getElementName(View view) {
		return DataCollectActionData.NAME_MENU_ITEM;
	}

	@Override
	public final String getContent(View view, ContentBuilder contentbuilder) {
		return null;
	}

	@Override
	public void onViewClicked(View view) {
		
	}
	
	
}
