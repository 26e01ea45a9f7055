package com.zalrorix.dallanex.ui.card;

import android.content.DialogInterface;

/**
 * Positive-button handler for DragInitModeDialog. Only when modeListener is non-null does it read
 * that callback and the dialog's selectedIndex into locals.
 */
final class DragInitModeConfirmListener implements DialogInterface.OnClickListener {
	final DragInitModeDialog dialog;
	DragInitModeConfirmListener(DragInitModeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (this.dialog.modeListener != null) {
			DragInitModeCallback cb = this.dialog.modeListener;
			int position = this.dialog.selectedIndex;
		}
	}
}
