/*
 * Back button of the debug page: drops the latest history entry, closes the page and plays a slide
 * animation, and reports the click as the back element under the SMS-bank module.
 */
package com.zalrorix.dallanex.ui.navi;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class DebugBackAction extends
		DataCollectViewClickListener {
	
	DebugActivity activity;
	
	DebugBackAction(DebugActivity activity){
		this.activity = activity;
	}

	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_DEBUG_ACTIVITY;
	}

	@Override
	public String getContent(View v, ContentBuilder builder) {
		// Nothing beyond the page, module and element names is logged.
		return null;
	}

	@Override
	public void onViewClicked(View v) {
		activity.removeLastHistory();
		activity.finish();
		// The transition is set right after finish so that it applies to this page's exit.
		activity.overridePendingTransition(R.anim.menu_outleft,
				R.anim.menu_inright);
	}

	@Override
	public String getModuleName() {
		return DataCollectActionData.MODULE_SMS_BANK;
	}

	@Override
	public String getElementName(View v) {
		return DataCollectActionData.NAME_BACK;
	}
}
