package com.zalrorix.dallanex.ui.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrorix.dallanex.cardManager.CardManager;
import com.zalrorix.dallanex.cardManager.model.CardInfo;

/**
 * Card and record changes made elsewhere: the card face is redrawn from the database and the
 * account and bill pages are reloaded.
 */
final class DetailReceiver extends BroadcastReceiver {

	final CardDetailActivity activity;

	DetailReceiver(CardDetailActivity activity, byte unused) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (CardManager.CARD_UPDATE_ACTION.equals(intent.getAction())) {
			CardManager.getInstance();
			CardInfo stored = CardManager.getCard(activity.card.getCardId());
			if (stored != null) {
				activity.card = stored;
				activity.bindCardView();
			}
		}
		activity.refreshAll();
	}
}
