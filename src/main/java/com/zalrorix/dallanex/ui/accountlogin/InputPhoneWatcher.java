/*
 * Toggles the phone field's clear button after each change. The button is hidden when the field
 * holds nothing and shown for any content, even whitespace that the next button would trim away.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class InputPhoneWatcher implements TextWatcher {
    final DallanexInputPhoneNumActivity activity;

    InputPhoneWatcher(DallanexInputPhoneNumActivity activity) {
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
        // INVISIBLE when empty keeps the layout steady; VISIBLE shows the clear button
        // once text exists.
        if (s.length() == 0) {
            this.activity.clearView.setVisibility(View.INVISIBLE);
        } else {
            this.activity.clearView.setVisibility(View.VISIBLE);
        }
    }
}
