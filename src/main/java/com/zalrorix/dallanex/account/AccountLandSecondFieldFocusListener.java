package com.zalrorix.dallanex.account;

import android.view.View;

import com.zalrorix.dallanex.R;

/**
 * Listener for password edit focus change - highlight background.
 */
final class AccountLandSecondFieldFocusListener implements View.OnFocusChangeListener {

    final AccountLandActivity activity;

    /**
     * Creates focus change listener.
     *
     * @param activity target activity
     */
    AccountLandSecondFieldFocusListener(AccountLandActivity activity) {
        this.activity = activity;
    }

    /**
     * Called when the focus state of a view has changed.
     *
     * @param v        the view whose state has changed
     * @param hasFocus the new focus state of v
     */
    @Override
    public final void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus) {
            activity.passwordLayout.setBackgroundResource(R.drawable.login_edit_bg_high);
        } else {
            activity.passwordLayout.setBackgroundResource(R.drawable.login_edit_bg);
        }
    }
}
