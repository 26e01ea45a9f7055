/*
 * A TimerTask that opens the soft keyboard for the field matching the activity's inputType:
 * numberInput for "number", and amountInput for "validdate", "owner", "limit" and
 * "depositbalance". Any other type shows no keyboard.
 */
package com.zalrorix.dallanex.ui.card;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowInputKeyboardTask extends TimerTask {
	final DallanexCardInputActivity activity;
	
	ShowInputKeyboardTask(DallanexCardInputActivity parent) {
		activity = parent;
	}
	@Override
	public void run() {
		if (activity.inputType.equals("number")) {
			InputMethodManager m = (InputMethodManager) activity.numberInput
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			m.showSoftInput(activity.numberInput, 0);
		} else if (activity.inputType.equals("validdate")
				|| activity.inputType.equals("owner")
				|| activity.inputType.equals("limit")
				|| activity.inputType.equals("depositbalance")) {
			InputMethodManager m = (InputMethodManager) activity.amountInput
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			m.showSoftInput(activity.amountInput, 0);
		}
	}
}
