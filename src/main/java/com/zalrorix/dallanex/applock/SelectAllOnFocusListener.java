package com.zalrorix.dallanex.applock;

import android.view.View;
import android.widget.EditText;

/**
 * When a digit field gains focus, the cursor goes to the end of its text with nothing selected;
 * losing focus changes nothing.
 */
final class SelectAllOnFocusListener implements View.OnFocusChangeListener {
    SelectAllOnFocusListener(AbstractLockActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean focus) {
        EditText edit;
		if (focus) {
			edit = ((EditText) view);
			int length = edit.getText().toString().length();
			edit.setSelection(length);
		}
    }

    private final AbstractLockActivity owner;
}
