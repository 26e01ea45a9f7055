package com.zalrorix.dallanex.ui.card;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Brings up the soft keyboard for the input field.
 */
final class KeyboardTask extends TimerTask {

	final CardInputActivity activity;

	KeyboardTask(CardInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.inputEdit, 0);
	}
}
