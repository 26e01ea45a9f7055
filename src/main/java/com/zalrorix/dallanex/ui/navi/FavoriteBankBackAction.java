/*
 * Reports clicks on the favourite-bank page's back button as the back element under the help
 * module, with no extra content.
 */
package com.zalrorix.dallanex.ui.navi;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * 
 * 返回按钮的数据采集监听，点击本身不做其他处理。
 */
final class FavoriteBankBackAction extends
		DataCollectViewClickListener {
	
	FavoriteBankActivity activity;
	
	FavoriteBankBackAction(FavoriteBankActivity activity){
		this.activity = activity;
	}

	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_FAVOURITE_BANK;
	}

	@Override
	public String getContent(View v, ContentBuilder builder) {
		// Returning null adds no content to the record.
		return null;
	}

	@Override
	public void onViewClicked(View v) {
	}

	@Override
	public String getModuleName() {
		return DataCollectActionData.MODULE_HELP;
	}

	@Override
	public String getElementName(View v) {
		return DataCollectActionData.NAME_BACK;
	}
	
	
}
