package com.zalrorix.dallanex.ui.card;

import android.content.DialogInterface;

/**
 * Positive-button handler for EnablesDialog. Only when enablesListener is non-null does it read
 * that callback and the dialog's checkedStates array into locals.
 */
final class EnablesConfirmListener implements DialogInterface.OnClickListener {
	final EnablesDialog dialog;
	EnablesConfirmListener(EnablesDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (this.dialog.enablesListener != null) {
			EnablesCallback cb = this.dialog.enablesListener;
			boolean[] states = this.dialog.checkedStates;
		}
	}

}
