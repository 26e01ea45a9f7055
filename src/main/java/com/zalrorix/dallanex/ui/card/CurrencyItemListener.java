package com.zalrorix.dallanex.ui.card;

import android.view.View;

import com.zalrorix.dallanex.myMoney.model.AccountQuery;

/**
 * A currency picked from the list: the account page shows that currency's totals.
 */
final class CurrencyItemListener implements View.OnClickListener {

	final CardDetailActivity activity;

	CurrencyItemListener(CardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.currencyIndex = ((Integer) v.getTag()).intValue();
		activity.firstCurrency = ((AccountQuery) activity.accountCurrencies.get(activity.currencyIndex)).getCurrency();
		activity.switchButton.setTag(Integer.valueOf(activity.currencyIndex));
		activity.refreshAccountView();
		CardDetailActivity.dismissCurrencyPopup(activity);
	}
}
