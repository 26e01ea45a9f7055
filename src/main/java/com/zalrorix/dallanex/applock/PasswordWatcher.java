/*
 * Watches the unlock screen's digit fields. A non-empty change in the focused field fills that
 * field's slot in owner.passwords and moves focus to the next box, and once all four slots are
 * filled the entry is checked.
 */
package com.zalrorix.dallanex.applock;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordWatcher implements TextWatcher {
    PasswordWatcher(AppLockLoading owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String str = s.toString();
        if (owner.digit1.isFocused()) {
            if (!"".equals(str)) {
                owner.passwords[0] = str;
                owner.digit2.requestFocus();
            }
        } else if (owner.digit2.isFocused()) {
            if (!"".equals(str)) {
                owner.passwords[1] = str;
                owner.digit3.requestFocus();
            }
        } else if (owner.digit3.isFocused()) {
            if (!"".equals(str)) {
                owner.passwords[2] = str;
                owner.digit4.requestFocus();
            }
        } else if (owner.digit4.isFocused() && !"".equals(str)) {
            owner.passwords[3] = str;
            owner.digit4.setSelection(1);
        }
        // Evaluated after every change, including the empty text set when fields are cleared.
        boolean isAllFilled = PasswordManager.allFilled(owner.passwords);
        if (isAllFilled)
            AppLockLoading.checkPassword(owner);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    private final AppLockLoading owner;
}
