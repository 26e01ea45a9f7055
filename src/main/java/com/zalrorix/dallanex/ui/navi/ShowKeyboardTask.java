package com.zalrorix.dallanex.ui.navi;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {
	final SendSMSActivity activity;

	ShowKeyboardTask(SendSMSActivity sendSMSActivity) {
		this.activity = sendSMSActivity;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// currentInput must be set before the task runs, because it is the view the keyboard is
		// shown for.
		imm.showSoftInput(activity.currentInput,
				InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
