/*
 * Gives the about page fixed data-collection labels. Page, module and element names are constants
 * from DataCollectActionData, so every view reported through this listener is tagged as a link in
 * the setting module. Clicks trigger no extra work, and getContent returns null, so no content
 * text is attached.
 */
package com.zalrorix.dallanex.ui.setting;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * 数据收集 - 关于页面
 * 
 */
final class AboutPageDataCollector extends DataCollectViewClickListener {
	AboutPageDataCollector(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_ABOUT;
	}

	@Override
	public final void onViewClicked(View view) {
	}

	@Override
	public final String getElementName(View view) {
		return DataCollectActionData.NAME_LINK;
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_SETTING;
	}

	@Override
	public final String getContent(View view, ContentBuilder builder) {
		return null;
	}

	final AboutActivity activity;

}
