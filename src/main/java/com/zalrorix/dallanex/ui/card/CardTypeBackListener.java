/*
 * Back handling for the card type selection page: clicking nextButton finishes the activity. The
 * page, module and element names go to the data collection base class, with no extra content.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class CardTypeBackListener extends DataCollectViewClickListener{
	final CardSelectTypeActivity activity;
	CardTypeBackListener(CardSelectTypeActivity activity){
		this.activity=activity;
	}
	 
	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_CARD_TYPE_SELECT;
	}

	@Override
	public String getContent(View view,ContentBuilder contentBuilder) {
		return null;
	}

	@Override
	public void onViewClicked(View view) {
		if (view ==activity.nextButton) { // 返回
			activity.finish();
		}
	}

	@Override
	public String getModuleName() {
		return DataCollectActionData.MODULE_CARD_MANAGER;
	}

	@Override
	public String getElementName(View view) {
		// Both paths return NAME_BACK, so every view is reported as the back element.
		if (view ==activity.nextButton) { // 返回
			return DataCollectActionData.NAME_BACK;
		} 
		return DataCollectActionData.NAME_BACK;
	}
}
