package com.zalrorix.dallanex.ui.card;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * A month heading of the account list folds or unfolds its records and closes the currency list.
 */
final class GroupClickListener implements ExpandableListView.OnGroupClickListener {

	final CardDetailActivity activity;

	GroupClickListener(CardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		CardDetailActivity.dismissCurrencyPopup(activity);
		return false;
	}
}
