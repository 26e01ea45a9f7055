/*
 * Drives the login account field. On each change it empties the email suggestion list, lets the
 * activity refill it from the new text and notifies the adapter. After the edit it shows or hides
 * the account clear button.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class LoginAccountWatcher implements TextWatcher {
    final DallanexLoginActivity activity;

    LoginAccountWatcher(DallanexLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String account = s.toString();
        this.activity.emailAdapter.items.clear();
        DallanexLoginActivity.addEmailSuggestions(this.activity, account);
        // The notify comes after both the clear and the refill, so the adapter sees one consistent
        // list per change.
        this.activity.emailAdapter.notifyDataSetChanged();
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            this.activity.clearAccountButton.setVisibility(View.INVISIBLE);
        } else {
            this.activity.clearAccountButton.setVisibility(View.VISIBLE);
        }
    }
}
