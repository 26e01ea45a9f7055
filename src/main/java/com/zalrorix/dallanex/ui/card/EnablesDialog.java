/*
 * Builds a multi-choice AlertDialog from the dslv_enables array, using checkedStates as the
 * initial checks. Item toggles, OK and cancel are each handled by a listener object that receives
 * this dialog, giving them access to checkedStates and enablesListener.
 */
package com.zalrorix.dallanex.ui.card;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.zalrorix.dallanex.R;

public class EnablesDialog extends DialogFragment {

	/**
	 * One flag per entry of dslv_enables, by position, handed to the dialog as the initial check
	 * states.
	 */
	boolean[] checkedStates = new boolean[3];

	EnablesCallback enablesListener;

	/**
	 * New dialogs start with the first two entries checked and the third unchecked.
	 */
	public EnablesDialog() {
		checkedStates[0] = true;
		checkedStates[1] = true;
		checkedStates[2] = false;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(R.string.choose_drag_mode)
				.setMultiChoiceItems(R.array.dslv_enables, checkedStates,
						new EnablesMultiChoiceListener(EnablesDialog.this))
				.setPositiveButton(R.string.gen_ok,
						new EnablesConfirmListener(EnablesDialog.this))
				.setNegativeButton(R.string.gen_cancel,
						new EnablesCancelListener(EnablesDialog.this));

		return builder.create();
	}

}
