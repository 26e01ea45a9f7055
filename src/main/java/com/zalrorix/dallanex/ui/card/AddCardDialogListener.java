package com.zalrorix.dallanex.ui.card;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * "Yes" to adding an own card in place of the sample card opens the card editor.
 */
final class AddCardDialogListener implements DialogInterface.OnClickListener {

	final CardDetailActivity activity;

	AddCardDialogListener(CardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, CardEditActivity.class);
		intent.putExtra("type", "add");
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		activity.startActivityForResult(intent, 1012);
	}
}
