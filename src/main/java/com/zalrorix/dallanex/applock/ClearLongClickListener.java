package com.zalrorix.dallanex.applock;

import android.view.View;

/**
 * A long press posts message 2 to the owner's handler. Returning false leaves the long press
 * unconsumed, so the view's normal click handling may still follow.
 */
final class ClearLongClickListener implements View.OnLongClickListener {
    ClearLongClickListener(AppLockLoading owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View v) {
        owner.handler.sendEmptyMessage(2);
        return false;
    }

    private final AppLockLoading owner;
}
