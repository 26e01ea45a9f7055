package com.zalrorix.dallanex.ui.card;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalrorix.dallanex.cardManager.CardManager;
import com.zalrorix.dallanex.cardManager.model.CardInfo;

/**
 * The card options: delete the card (the list reloads), or merge it with another card.
 */
final class CardOptionClickListener implements DialogInterface.OnClickListener {

	final MyCardsActivity activity;
	final CardInfo card;

	CardOptionClickListener(MyCardsActivity activity, CardInfo card) {
		this.activity = activity;
		this.card = card;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			CardManager.getInstance();
			CardManager.delete(card.getCardId());
			MyCardsActivity.refreshWithAnimation(activity);
			activity.updateEmptyState();
		} else {
			Intent intent = new Intent(activity, CardMergeActivity.class);
			intent.putExtra("data", card);
			activity.startActivity(intent);
		}
	}
}
