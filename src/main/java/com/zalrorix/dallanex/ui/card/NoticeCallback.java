package com.zalrorix.dallanex.ui.card;

import com.zalrorix.dallanex.cardManager.CardManager;
import com.zalrorix.dallanex.dialog.DismissCallback;

/**
 * Once the notice about a card is read, the card is marked as noticed so it shows no more.
 */
final class NoticeCallback implements DismissCallback {

	final CardDetailActivity activity;

	NoticeCallback(CardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismissed() {
		activity.card.setNoticed(true);
		CardManager.getInstance();
		CardManager.update(activity.card);
		CardDetailActivity.clearNoticeDialog(activity);
	}
}
