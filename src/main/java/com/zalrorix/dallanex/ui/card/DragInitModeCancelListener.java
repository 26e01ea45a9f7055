package com.zalrorix.dallanex.ui.card;

import android.content.DialogInterface;

/**
 * Negative-button handler for DragInitModeDialog. Its onClick is empty, so clicking changes no
 * state in the dialog.
 */
final class DragInitModeCancelListener implements DialogInterface.OnClickListener {
	final DragInitModeDialog dialog;
	DragInitModeCancelListener(DragInitModeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
