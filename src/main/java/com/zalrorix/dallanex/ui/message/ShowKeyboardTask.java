package com.zalrorix.dallanex.ui.message;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Opens the soft keyboard for the reply input. Posted to the screen's handler, it runs on the UI thread.
 */
final class ShowKeyboardTask implements Runnable {
	final ViewMessageActivity activity;
	final EditText input;
	
	ShowKeyboardTask(ViewMessageActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public final void run() {
		InputMethodManager replyInput = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		replyInput.showSoftInput(this.input, 2);
		replyInput.toggleSoftInput(2, 1);
	}
}
