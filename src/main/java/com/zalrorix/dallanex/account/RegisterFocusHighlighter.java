package com.zalrorix.dallanex.account;

import android.view.View;

import com.zalrorix.dallanex.R;

/**
 * Listener for password edit focus change in register - highlight background.
 */
final class RegisterFocusHighlighter implements View.OnFocusChangeListener {

    final UserRegisterActivity activity;

    /**
     * Creates a focus change listener.
     *
     * @param activity target activity
     */
    RegisterFocusHighlighter(UserRegisterActivity activity) {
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
            activity.passwordGroup.setBackgroundResource(R.drawable.login_edit_bg_high);
        } else {
            activity.passwordGroup.setBackgroundResource(R.drawable.login_edit_bg);
        }
    }
}
