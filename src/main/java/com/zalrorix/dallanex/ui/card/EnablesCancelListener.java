package com.zalrorix.dallanex.ui.card;

import android.content.DialogInterface;

/**
 * Negative-button handler for EnablesDialog. Its onClick is empty, so clicking changes no state in
 * the dialog.
 */
final class EnablesCancelListener implements DialogInterface.OnClickListener {
	final EnablesDialog dialog;
	EnablesCancelListener(EnablesDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
