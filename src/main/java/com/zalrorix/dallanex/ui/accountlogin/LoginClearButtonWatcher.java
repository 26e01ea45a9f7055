/*
 * Shows the password clear button once its watched field has text and removes it when the field
 * empties. Only afterTextChanged does this work.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class LoginClearButtonWatcher implements TextWatcher {
    final DallanexLoginActivity activity;

    LoginClearButtonWatcher(DallanexLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // GONE frees the password clear button's layout space when empty, unlike the
        // account one.
        if (s.length() == 0) {
            this.activity.clearPasswordButton.setVisibility(View.GONE);
        } else {
            this.activity.clearPasswordButton.setVisibility(View.VISIBLE);
        }
    }
}
