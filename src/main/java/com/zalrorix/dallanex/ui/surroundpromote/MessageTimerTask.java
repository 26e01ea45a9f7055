/*
 * A timer task that, on each run, sends message code 1 to the activity's delayHandler unless
 * timerExpired is set or there is no handler.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.os.Message;

import java.util.TimerTask;

final class MessageTimerTask extends TimerTask {
    final ShowMapActivity activity;

    private MessageTimerTask(ShowMapActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only delegates.
     */
    MessageTimerTask(ShowMapActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void run() {
        if (!activity.timerExpired && activity.delayHandler != null) {
            Message msg = activity.delayHandler.obtainMessage(1);
            activity.delayHandler.sendMessage(msg);
        }
    }
}
