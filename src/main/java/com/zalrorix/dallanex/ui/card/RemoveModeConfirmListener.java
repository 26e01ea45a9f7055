package com.zalrorix.dallanex.ui.card;

import android.content.DialogInterface;

/**
 * Positive-button handler for RemoveModeDialog. Only when removeListener is non-null does it read
 * that callback and the dialog's selectedIndex into locals.
 */
final class RemoveModeConfirmListener implements DialogInterface.OnClickListener {
	final RemoveModeDialog dialog;
	RemoveModeConfirmListener(RemoveModeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (this.dialog.removeListener != null) {
			RemoveModeCallback cb = this.dialog.removeListener;
			int index = this.dialog.selectedIndex;
		}
	}
}
