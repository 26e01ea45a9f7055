/*
 * Builds a single-choice AlertDialog from the drag_service_init_modes array with selectedIndex
 * checked. Selecting, OK and cancel are each handled by a listener object given this dialog, so
 * those listeners can read and update selectedIndex and reach modeListener.
 */
package com.zalrorix.dallanex.ui.card;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.zalrorix.dallanex.R;

public class DragInitModeDialog extends DialogFragment {

	/**
	 * Read when onCreateDialog runs, so a value set before that decides which entry starts
	 * checked; 0 checks the first.
	 */
	int selectedIndex = 0;

	DragInitModeCallback modeListener;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(R.string.choose_drag_mode)
				.setSingleChoiceItems(R.array.drag_service_init_modes,
						selectedIndex,
						new DragInitModeSelectListener(DragInitModeDialog.this))
				.setPositiveButton(R.string.gen_ok,
						new DragInitModeConfirmListener(
								DragInitModeDialog.this))
				.setNegativeButton(R.string.gen_cancel,
						new DragInitModeCancelListener(
								DragInitModeDialog.this));

		return builder.create();
	}

}
