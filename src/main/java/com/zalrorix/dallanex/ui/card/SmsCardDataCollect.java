/*
 * Click listener for the SMS card selection screen that also labels each click for data
 * collection. It reports the card edit page, the card manager module and an element name for each
 * view. Back and confirm both just finish the activity, and getContent returns null, so no content
 * is supplied.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class SmsCardDataCollect extends DataCollectViewClickListener {
	final DallanexSelectSmsCardActivity activity;
	SmsCardDataCollect(DallanexSelectSmsCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_CARD_EDIT;
	}
	@Override
	public final String getContent(View v, ContentBuilder builder) {
		return null;
	}
	@Override
	public final void onViewClicked(View v) {
		if (v == this.activity.backButton) {
			this.activity.finish();
		} else if (v == this.activity.confirmButton)
			this.activity.finish();
	}
	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_CARD_MANAGER;
	}
	@Override
	public final String getElementName(View v) {
		// Views other than back and confirm are named as menu items.
		String name = DataCollectActionData.NAME_MENU_ITEM;
		if (v == this.activity.backButton) {
			name = DataCollectActionData.NAME_BACK;
		} else if (v == this.activity.confirmButton)
			name = DataCollectActionData.NAME_OK;
		return name;
	}
}
