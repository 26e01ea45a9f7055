package com.zalrorix.dallanex.ui.card;

import android.content.DialogInterface;

/**
 * "No" to saving: the editor closes without saving.
 */
final class CancelListener implements DialogInterface.OnClickListener {

	final CardEditActivity activity;

	CancelListener(CardEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
