package com.zalrorix.dallanex.ui.accountlogin;

import android.text.Editable;
import android.text.TextWatcher;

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
        // Visibility 4 (INVISIBLE) when empty keeps the layout steady; 0 shows the clear button
        // once text exists.
        if (s.length() == 0) {
            this.activity.clearView.setVisibility(4);
        } else {
            this.activity.clearView.setVisibility(0);
        }
    }
}
