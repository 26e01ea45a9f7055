/*
 * Back button of the favourites page. It reports the click as the back element of the favourites
 * page, with the module taken from the page's type.
 */
package com.zalrorix.dallanex.ui.navi;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class FavoriteBackAction extends
		DataCollectViewClickListener {
	
	FavoriteActivity activity;
	
	FavoriteBackAction(FavoriteActivity activity){
		this.activity = activity;
	}

	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_FAVOURITE;
	}

	@Override
	public String getContent(View v, ContentBuilder builder) {
		// Only the page, module and element names identify this click; no content is added.
		return null;
	}

	@Override
	public void onViewClicked(View v) {
		// History is cleared before the page finishes. The module name comes from the page's
		// moduleNameForType.
		activity.clearHistory();
		activity.finish();
	}

	@Override
	public String getModuleName() {
		return activity.moduleNameForType();
	}

	@Override
	public String getElementName(View v) {
		return DataCollectActionData.NAME_BACK;
	}
	
	
}
