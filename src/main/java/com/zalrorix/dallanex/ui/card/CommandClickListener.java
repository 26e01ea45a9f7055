package com.zalrorix.dallanex.ui.card;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Title buttons and the command grids of the card detail page: back closes it, the right button
 * opens the card menu, the alarm button and grid items run their command.
 */
final class CommandClickListener extends DataCollectViewClickListener {

	final CardDetailActivity activity;

	CommandClickListener(CardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewClicked(View v) {
		if (v == activity.titleButton) {
			activity.finish();
		} else if (v == activity.editButton) {
			CardDetailActivity.showCardMenu(activity);
		} else {
			CardDetailActivity.handleCommandClick(activity, v);
		}
	}

	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_CARD_DETAIL;
	}

	@Override
	public String getModuleName() {
		return DataCollectActionData.MODULE_CARD_MANAGER;
	}

	@Override
	public String getElementName(View v) {
		return v == activity.titleButton ? DataCollectActionData.NAME_BACK
				: v == activity.editButton ? DataCollectActionData.NAME_MORE
				: v == activity.clockButton ? DataCollectActionData.NAME_ALARM : DataCollectActionData.NAME_MENU_ITEM;
	}

	@Override
	public String getContent(View v, ContentBuilder builder) {
		return null;
	}
}
