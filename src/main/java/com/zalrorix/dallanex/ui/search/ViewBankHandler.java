package com.zalrorix.dallanex.ui.search;

import android.os.Handler;
import android.os.Message;

/** Main-thread handler of the outlet page: shows the route timeout. */
final class ViewBankHandler extends Handler {
    static final int TIMEOUT = 1;
    final ViewBankActivity activity;

    ViewBankHandler(ViewBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == TIMEOUT) {
            activity.showTimeoutDialog();
        }
    }
}
