package com.zalrorix.dallanex.ui.card;

import android.content.DialogInterface;

/**
 * Negative-button handler for RemoveModeDialog. Its onClick is empty, so clicking changes no state
 * in the dialog.
 */
final class RemoveModeCancelListener implements DialogInterface.OnClickListener {
	final RemoveModeDialog dialog;
	RemoveModeCancelListener(RemoveModeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
