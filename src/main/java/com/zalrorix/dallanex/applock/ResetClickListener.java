package com.zalrorix.dallanex.applock;

import android.view.View;

/**
 * A click posts message 1, which LoadingHandler turns into a delete in the focused digit field.
 */
final class ResetClickListener implements View.OnClickListener {
    ResetClickListener(AppLockLoading owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.handler.sendEmptyMessage(1);
    }

    private final AppLockLoading owner;
}
