package com.zalrorix.dallanex.ui.card;

import android.view.View;

/**
 * The currency switch opens the list of the card's currencies, or closes it.
 */
final class OnCurrencyListener implements View.OnClickListener {

	final CardDetailActivity activity;

	OnCurrencyListener(CardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CardDetailActivity.showCurrencyPopup(activity, activity.accountCurrencies);
	}
}
