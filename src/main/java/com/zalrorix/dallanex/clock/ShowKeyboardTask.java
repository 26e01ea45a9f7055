package com.zalrorix.dallanex.clock;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {
	final AlarmSettingsClickListener parent;
	final EditText input;
	ShowKeyboardTask(AlarmSettingsClickListener parent, EditText input) {
		this.parent = parent;
		this.input = input;
	}
	
    /**
     * Runs on the Timer thread, not the UI thread. SHOW_FORCED keeps the keyboard up until it is
     * explicitly hidden.
     */
    public void run() {
        InputMethodManager imm =(InputMethodManager) this.parent.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
