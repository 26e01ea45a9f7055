/*
 * Switches the sign-in password field between masked and plain text when a toggle changes: checked
 * masks it, unchecked shows it. In both cases the cursor is put back after the last character.
 */
package com.zalrorix.dallanex.account;

import android.text.InputType;
import android.widget.CompoundButton;

final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The activity whose passwordInput view is changed; that view must exist before the toggle is
     * first used.
     */
    final AccountLandActivity activity;

    PasswordVisibilityListener(AccountLandActivity landActivity) {
        this.activity = landActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            this.activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            this.activity.passwordInput.setSelection(this.activity.passwordInput.getText().length());
            return;
        }
        this.activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        this.activity.passwordInput.setSelection(this.activity.passwordInput.getText().length());
    }
}
