package com.zalrorix.dallanex.account;

import android.widget.CompoundButton;

/**
 * Switches passwordInput between masked and visible text. A checked button masks the text and an
 * unchecked one shows it.
 */
final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final AccountLandActivity activity;

    PasswordVisibilityListener(AccountLandActivity landActivity) {
        this.activity = landActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // 129: hidden text password, 145: visible password
        if (z) {
            // 129 = TYPE_CLASS_TEXT (1) | TYPE_TEXT_VARIATION_PASSWORD (128); 145 = 1 |
            // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (144).
            this.activity.passwordInput.setInputType(129);
            // Puts the caret after the last character once the input type has changed.
            this.activity.passwordInput.setSelection(this.activity.passwordInput.getText().length());
            return;
        }
        this.activity.passwordInput.setInputType(145);
        this.activity.passwordInput.setSelection(this.activity.passwordInput.getText().length());
    }
}
