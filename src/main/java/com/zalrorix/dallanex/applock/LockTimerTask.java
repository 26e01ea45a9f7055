package com.zalrorix.dallanex.applock;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread, so it only posts message 18 and leaves the UI work to the owner's
 * handler.
 */
final class LockTimerTask extends TimerTask {
    LockTimerTask(AppLockLoading owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.handler.sendEmptyMessage(18);
    }

    private final AppLockLoading owner;
}
