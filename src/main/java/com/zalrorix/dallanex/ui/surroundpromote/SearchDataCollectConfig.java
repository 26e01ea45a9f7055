/*
 * Supplies fixed data-collection labels for the surround promotion search page: the page name, the
 * discount module and the menu-item element name. It reports no content and does nothing on click,
 * so any view it is attached to yields only these names.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

class SearchDataCollectConfig extends DataCollectViewClickListener {
	final SurroundProSearchActivity activity;
	SearchDataCollectConfig(SurroundProSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_SURROUND_PRO_SEARCH;
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_DISCOUNT;
	}

	@Override
	public String getElementName(View view) {
		return DataCollectActionData.NAME_MENU_ITEM;
	}

	@Override
	public String getContent(View view, ContentBuilder contentBuilder) {
		return null;
	}

	@Override
	public void onViewClicked(View view) {
		// 不处理
	}

}
