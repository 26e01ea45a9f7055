package com.zalrorix.dallanex.ui.personal.center;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PersonalBindEmailTextWatcher implements TextWatcher {
    final DallanexPersonalBindEmailActivity activity;

    PersonalBindEmailTextWatcher(DallanexPersonalBindEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Uses the Editable's own length. The clear button is INVISIBLE when empty, keeping
        // its layout space, and VISIBLE otherwise.
        if (editable.length() == 0) {
            this.activity.clearView.setVisibility(View.INVISIBLE);
        } else {
            this.activity.clearView.setVisibility(View.VISIBLE);
        }
    }
}
