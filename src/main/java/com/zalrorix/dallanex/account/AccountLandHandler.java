package com.zalrorix.dallanex.account;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that cancels the login request when a message arrives.
 */
final class AccountLandHandler extends Handler {

    final AccountLandActivity activity;

    /**
     * Creates a handler.
     *
     * @param activity target activity
     */
    AccountLandHandler(AccountLandActivity activity) {
        this.activity = activity;
    }

    /**
     * Subclasses must implement this to receive messages.
     *
     * @param msg message to handle
     */
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.cancelLogin();
    }
}
