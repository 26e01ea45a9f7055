/*
 * Ties the clear button's visibility to the phone-number field. Only afterTextChanged does any
 * work, so the button follows the text after each typed, pasted or setText change.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class FindPwdInputPhoneWatcher implements TextWatcher {
    final DallanexFindPwdInputPhoneActivity activity;

    FindPwdInputPhoneWatcher(DallanexFindPwdInputPhoneActivity activity) {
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
        // Empty text hides the clear button (INVISIBLE) without moving the layout; any text
        // shows it.
        if (s.length() == 0) {
            this.activity.clearView.setVisibility(View.INVISIBLE);
        } else {
            this.activity.clearView.setVisibility(View.VISIBLE);
        }
    }
}
