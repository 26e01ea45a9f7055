package com.zalrorix.dallanex.ui.card;

import android.content.DialogInterface;

/**
 * Keeps the dialog's checkedStates matched to the list. Each toggle stores isChecked at the
 * toggled position, which must fall inside the array.
 */
final class EnablesMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final EnablesDialog dialog;
	EnablesMultiChoiceListener(EnablesDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which,
			boolean isChecked) {
		this.dialog.checkedStates[which] = isChecked;
	}
}
