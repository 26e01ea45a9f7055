package com.zalrorix.dallanex.ui.personal.center;

import android.text.Editable;
import android.text.TextWatcher;

final class EditUserNameTextWatcher implements TextWatcher {
    final DallanexEditUserNameActivity activity;

    EditUserNameTextWatcher(DallanexEditUserNameActivity activity) {
        this.activity = activity;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        // Uses the Editable's own length. The clear button is INVISIBLE (4) when empty, keeping
        // its layout space, and VISIBLE (0) otherwise.
        if (editable.length() == 0) {
            this.activity.clearView.setVisibility(4);
        } else {
            this.activity.clearView.setVisibility(0);
        }
    }
}
