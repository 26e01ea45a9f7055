package com.zalrorix.dallanex.applock;

import android.os.Handler;
import android.os.Message;

/**
 * Any message clears the dialog's exitPending flag, which closes the two-second window for a
 * second back press.
 */
final class ExitHandler extends Handler {
    ExitHandler(AppLockDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        owner.exitPending = false;
    }

    private final AppLockDialog owner;
}
