package com.zalrorix.dallanex.applock;

import android.view.View;

/**
 * A long press posts message 2 to the setting handler. Returning false leaves the long press
 * unconsumed, so click handling may still follow.
 */
final class SettingLongClickListener implements View.OnLongClickListener {
    SettingLongClickListener(AppLockSettingLoading owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View v) {
        owner.handler.sendEmptyMessage(2);
        return false;
    }

    private final AppLockSettingLoading owner;
}
