package com.zalrorix.dallanex.ui.card;

import android.view.View;

/**
 * A tap on the card area closes the currency list and brings a folded card area back.
 */
final class CardClickListener implements View.OnClickListener {

	final CardDetailActivity activity;

	CardClickListener(CardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CardDetailActivity.dismissCurrencyPopup(activity);
		if (activity.scrolledUp) {
			CardDetailActivity.clearScrolledUp(activity);
			CardDetailActivity.startScrollAnimation(activity, activity.listHeight, activity.scrollHeight, "down");
		}
	}
}
