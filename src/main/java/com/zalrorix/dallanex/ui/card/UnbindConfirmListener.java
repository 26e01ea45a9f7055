package com.zalrorix.dallanex.ui.card;

import android.content.DialogInterface;

/**
 * "Yes" to saving a card whose records no longer match it.
 */
final class UnbindConfirmListener implements DialogInterface.OnClickListener {

	final CardEditActivity activity;

	UnbindConfirmListener(CardEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CardEditActivity.saveCard(activity);
	}
}
