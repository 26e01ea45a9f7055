package com.zalrorix.dallanex.ui.card;

import android.view.View;
import android.widget.AdapterView;

import com.zalrorix.dallanex.cardManager.model.CardInfo;

/**
 * A long press on a card offers to delete or merge it.
 */
final class CardLongClickListener implements AdapterView.OnItemLongClickListener {

	final MyCardsActivity activity;

	CardLongClickListener(MyCardsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.animatedView = view;
		MyCardsActivity.showCardOptionsDialog(activity, (CardInfo) activity.cards.get(position));
		return true;
	}
}
