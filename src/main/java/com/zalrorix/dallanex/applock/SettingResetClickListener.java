package com.zalrorix.dallanex.applock;

import android.view.View;

/**
 * A click posts message 1, and SettingHandler deletes from whichever array the current entry pass
 * is filling.
 */
final class SettingResetClickListener implements View.OnClickListener {
    SettingResetClickListener(AppLockSettingLoading owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.handler.sendEmptyMessage(1);
    }

    private final AppLockSettingLoading owner;
}
