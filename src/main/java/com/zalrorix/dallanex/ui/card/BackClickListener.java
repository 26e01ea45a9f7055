package com.zalrorix.dallanex.ui.card;

import android.view.View;

/**
 * The card list's back button closes it.
 */
final class BackClickListener implements View.OnClickListener {

	final MyCardsActivity activity;

	BackClickListener(MyCardsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
