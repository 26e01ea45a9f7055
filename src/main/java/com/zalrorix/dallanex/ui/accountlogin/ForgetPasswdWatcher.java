/*
 * Shows the nickname screen's clear button while the field has text and hides it when the field is
 * empty. It checks after every edit, including the setText("") made when that clear button is
 * tapped.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ForgetPasswdWatcher implements TextWatcher {
    final DallanexForgetPasswdActivity activity;

    ForgetPasswdWatcher(DallanexForgetPasswdActivity activity) {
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
        // INVISIBLE hides the clear button on empty input and keeps its space; VISIBLE shows it
        // again.
        if (s.length() == 0) {
            this.activity.clearView.setVisibility(View.INVISIBLE);
        } else {
            this.activity.clearView.setVisibility(View.VISIBLE);
        }
    }
}
