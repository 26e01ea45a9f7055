/*
 * Switches the login password field between masked and plain input when the toggle changes.
 * Checked selects the password variation and unchecked selects the visible-password variation.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.text.InputType;
import android.widget.CompoundButton;

final class LoginPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final DallanexLoginActivity activity;

    LoginPasswordVisibilityListener(DallanexLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Masked password input, or visible password input
        if (isChecked) {
            this.activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Puts the cursor after the last character, for example index 6 for a 6-character
            // password, so typing continues at the end after the switch.
            this.activity.passwordInput.setSelection(this.activity.passwordInput.getText().length());
            return;
        }
        this.activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        this.activity.passwordInput.setSelection(this.activity.passwordInput.getText().length());
    }
}
