package com.zalrorix.dallanex.account;

import android.view.View;

import com.zalrorix.dallanex.R;

/**
 * Listener for account edit focus change on land panel - highlight background.
 */
final class AccountLandFieldFocusListener implements View.OnFocusChangeListener {

    final AccountLandActivity activity;

    /**
     * Creates a focus change listener.
     *
     * @param activity target activity
     */
    AccountLandFieldFocusListener(AccountLandActivity activity) {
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
            activity.accountLayout.setBackgroundResource(R.drawable.login_edit_bg_high);
        } else {
            activity.accountLayout.setBackgroundResource(R.drawable.login_edit_bg);
        }
    }
}
