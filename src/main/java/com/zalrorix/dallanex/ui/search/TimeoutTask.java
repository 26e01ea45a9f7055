package com.zalrorix.dallanex.ui.search;

import java.util.TimerTask;

/** Fires when a route search has not answered in time. */
final class TimeoutTask extends TimerTask {
    final ViewBankActivity activity;

    TimeoutTask(ViewBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.timedOut && activity.handler != null) {
            activity.timedOut = true;
            activity.handler.sendEmptyMessage(ViewBankHandler.TIMEOUT);
        }
    }
}
