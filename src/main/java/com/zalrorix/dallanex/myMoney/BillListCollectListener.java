/*
 * Connects the bill list's back control to the data-collection click listener. It labels the event
 * with the my-money module, the bill-record page and the back element, and returns null as
 * content. The click itself only closes BillListActivity.
 */
package com.zalrorix.dallanex.myMoney;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.DataCollectViewClickListener;

final class BillListCollectListener extends DataCollectViewClickListener {
	final BillListActivity activity;

	BillListCollectListener(BillListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final String getContent(View v, ContentBuilder contentBuilder) {
		return null;
	}

	@Override
	public final String getElementName(View v) {
		return DataCollectActionData.NAME_BACK;
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_MY_MONEY;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_BILL_RECORD;
	}

	@Override
	public final void onViewClicked(View v) {
		activity.finish();
	}
}
