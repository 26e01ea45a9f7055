package com.zalrorix.dallanex.applock;

import android.view.View;
import android.widget.EditText;

/**
 * Clicking a digit field that holds exactly one character moves the cursor after it, the same
 * behaviour as on the unlock screen.
 */
final class SettingSelectAllClickListener implements View.OnClickListener {
    SettingSelectAllClickListener(AppLockSettingLoading owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
		String input = ((EditText)v).getText().toString();
		if (input.length() == 1) {
			((EditText)v).setSelection(1);
		}
    }

    private final AppLockSettingLoading owner;
}
