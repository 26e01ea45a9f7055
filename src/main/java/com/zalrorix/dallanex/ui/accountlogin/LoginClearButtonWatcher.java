package com.zalrorix.dallanex.ui.accountlogin;

import android.text.Editable;
import android.text.TextWatcher;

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
        // 8 is GONE, so the password clear button frees its layout space when empty, unlike the
        // account one.
        if (s.length() == 0) {
            this.activity.clearPasswordButton.setVisibility(8);
        } else {
            this.activity.clearPasswordButton.setVisibility(0);
        }
    }
}
