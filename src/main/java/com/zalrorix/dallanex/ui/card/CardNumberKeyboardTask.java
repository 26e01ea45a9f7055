/*
 * A TimerTask that asks the input method manager to show the soft keyboard for the card number
 * field on the edit screen, so it runs on the Timer's thread.
 */
package com.zalrorix.dallanex.ui.card;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class CardNumberKeyboardTask extends TimerTask {
	final DallanexCardEditActivity activity;
	
	CardNumberKeyboardTask(DallanexCardEditActivity parent) {
		activity = parent;
	}
	@Override
	public void run() {
		InputMethodManager m = (InputMethodManager) activity.cardNumberInput
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		m.showSoftInput(activity.cardNumberInput, 0);
	}
}
