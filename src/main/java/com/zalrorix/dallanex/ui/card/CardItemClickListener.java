package com.zalrorix.dallanex.ui.card;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.DataCollectItemClickListener;
import com.zalrorix.dallanex.cardManager.model.CardInfo;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * A card of the list: opened for an alarm (dest2: the card's alarm, or a bank picked for the
 * "other bank" row), handed to the dest screen, or shown on its detail page.
 */
final class CardItemClickListener extends DataCollectItemClickListener {

	final MyCardsActivity activity;

	CardItemClickListener(MyCardsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(View view, int position) {
		CardInfo card = (CardInfo) activity.cards.get(position);
		if (activity.destination2 != null) {
			if ("other".equals(card.getBankId())) {
				MyCardsActivity.openBankSearch(activity, MyCardsActivity.groupBanksByRegion(activity, activity.bankList));
			} else {
				MyCardsActivity.startClockSetting(activity, card.getBankId(), card.getBankName(), card.getCardId(), true);
			}
			return;
		}
		Intent intent = new Intent();
		if (activity.destination != null) {
			intent.setClassName(activity.getPackageName(), activity.destination);
		} else {
			intent.setClass(activity, CardDetailActivity.class);
		}
		intent.putExtra("detaildata", card);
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
	public String getElementName(int position) {
		return DataCollectActionData.NAME_DETAIL;
	}

	@Override
	public String getContent(int position, ContentBuilder builder) {
		return null;
	}
}
