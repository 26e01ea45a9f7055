/*
 * Builds a single-choice AlertDialog from the dslv_trash_modes array with selectedIndex checked.
 * Selecting, OK and cancel are each handled by a listener object given this dialog, so those
 * listeners can reach selectedIndex and removeListener.
 */
package com.zalrorix.dallanex.ui.card;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.zalrorix.dallanex.R;

public class RemoveModeDialog extends DialogFragment {
	/**
	 * Starts at 1, so the second trash mode is checked when the dialog first opens.
	 */
	int selectedIndex = 1;

	RemoveModeCallback removeListener;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(R.string.choose_drag_mode)
				.setSingleChoiceItems(R.array.dslv_trash_modes, selectedIndex,
						new RemoveModeSelectListener(RemoveModeDialog.this))
				.setPositiveButton(R.string.gen_ok,
						new RemoveModeConfirmListener(RemoveModeDialog.this))
				.setNegativeButton(R.string.gen_cancel,
						new RemoveModeCancelListener(RemoveModeDialog.this));

		return builder.create();
	}

}
