package com.zalrorix.dallanex.ui.card;

import android.content.DialogInterface;

/**
 * Stores the tapped list position as the dialog's selectedIndex. A later tap overwrites it, so the
 * last pick is what remains.
 */
final class DragInitModeSelectListener implements DialogInterface.OnClickListener {

	final DragInitModeDialog dialog;
	DragInitModeSelectListener(DragInitModeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.dialog.selectedIndex = which;
	}
}
