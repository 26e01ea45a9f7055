package com.zalrorix.dallanex.ui.card;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * The title's add button of the card list opens the editor for a new card.
 */
final class ModifyClickListener extends DataCollectViewClickListener {

	final MyCardsActivity activity;

	ModifyClickListener(MyCardsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewClicked(View v) {
		Intent intent = new Intent(activity, CardEditActivity.class);
		intent.putExtra("type", "add");
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		activity.startActivity(intent);
	}

	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_MYCARD;
	}

	@Override
	public String getModuleName() {
		return DataCollectActionData.MODULE_CARD_MANAGER;
	}

	@Override
	public String getElementName(View v) {
		return DataCollectActionData.NAME_ADD;
	}

	@Override
	public String getContent(View v, ContentBuilder builder) {
		return null;
	}
}
