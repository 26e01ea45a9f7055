/*
 * Counts down on its own thread and posts to the activity's timerHandler instead of touching
 * views. Each second it sends a 10000 message carrying the seconds left, and when the count runs
 * out it sends one 10001 message.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.os.Message;

final class CheckCodeCountdownThread extends Thread {
    final DallanexCheckCodeActivity activity;
    /**
     * Starting at 59 gives ticks of 59 down to 1, so the final message arrives after about 59
     * seconds.
     */
    int secondsLeft = 59;

    CheckCodeCountdownThread(DallanexCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        while (this.secondsLeft > 0) {
            Message message = Message.obtain();
            message.what = 10000;
            message.arg1 = this.secondsLeft;
            this.activity.timerHandler.sendMessage(message);
            try {
                sleep(1000);
            } catch (InterruptedException e) {
                // An interruption only ends that sleep early, and the count still goes on.
                e.printStackTrace();
            }
            this.secondsLeft--;
        }
        Message message = Message.obtain();
        message.what = 10001;
        this.activity.timerHandler.sendMessage(message);
    }
}
