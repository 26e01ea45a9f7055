package com.zalrorix.dallanex.ui.card;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalrorix.dallanex.cardManager.CardManager;

/**
 * Deletes the card shown, tells the card screens, and closes the detail page.
 */
class DeleteItemListener implements DialogInterface.OnClickListener {

	final CardDetailActivity activity;

	DeleteItemListener(CardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CardManager.getInstance();
		CardManager.delete(activity.card.getCardId());
		activity.sendBroadcast(new Intent(CardManager.ACTION_CARDS_CHANGED));
		activity.finish();
	}
}
