/*
 * Handles clicks on the estimate screen and reports its page, module and element names for data
 * collection. Clicking the view tagged "back" closes the owning MessageCenterEstimate.
 */
package com.zalrorix.dallanex.messageCenter;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class EstimateClickListener extends DataCollectViewClickListener {
	
	final MessageCenterEstimate activity;
	
	EstimateClickListener(MessageCenterEstimate act) {
		activity = act;
	}
	
	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_ESTIMATE_NOTIFY;
	}
	
	@Override
	public final String getContent(View v, ContentBuilder bulder) {
		return null;
	}

	@Override
	public final void onViewClicked(View view) {
		// Only the tag "back" is acted on, and MessageCenterEstimate sets that tag on its back
		// view. Any other tag does nothing.
		if(view.getTag().equals("back")){
			
			if (activity.comeFrom != null) {
				activity.comeFrom.equals("notify"); // result is not used
			}
			activity.finish();
		}
	}
	
	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_MESSAGE_CENTER;
	}
	
	@Override
	public final String getElementName(View v) {
		return DataCollectActionData.NAME_MENU_ITEM;
	}
	
}
