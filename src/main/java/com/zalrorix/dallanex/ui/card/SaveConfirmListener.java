package com.zalrorix.dallanex.ui.card;

import android.content.DialogInterface;

/**
 * "Yes" to saving the changes on leaving: save, after the unbind question when one is due.
 */
final class SaveConfirmListener implements DialogInterface.OnClickListener {

	final CardEditActivity activity;

	SaveConfirmListener(CardEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!CardEditActivity.confirmUnbind(activity)) {
			CardEditActivity.saveCard(activity);
		}
	}
}
