/*
 * Handles clicks on the card merge page's title bar and names each click for data collection under
 * the card edit page and card manager module. The title layout leaves the page with its exit
 * animation. The title bar's confirm view starts the merge confirmation, and any other id does
 * nothing here.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class CardEditPageTracker extends DataCollectViewClickListener {
    final DallanexCardMergeActivity activity;
	
	CardEditPageTracker(DallanexCardMergeActivity activity) {
		this.activity = activity;
    }

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_CARD_EDIT;
	}

	@Override
	public final String getContent(View view, ContentBuilder contentBuilder) {
		return "";
	}

	@Override
	public final void onViewClicked(View v) {
		switch(v.getId()){
		case R.id.layout_title:
			activity.exitWithAnimation();
			break;
		case R.id.dallanex_titlebar_st_tv:
			DallanexCardMergeActivity.confirmMerge(activity);
			break;
		}
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_CARD_MANAGER;
	}

	@Override
	public final String getElementName(View v) {
		// Any view id other than the two title bar ids is reported as a menu item.
		String result = DataCollectActionData.NAME_MENU_ITEM;
		switch(v.getId()){
		case R.id.layout_title:
			result = DataCollectActionData.NAME_BACK;    //返回
			break;
		case R.id.dallanex_titlebar_st_tv:
			result = DataCollectActionData.NAME_OK;  //确定
			break;
		}
		return result;
	}
}
