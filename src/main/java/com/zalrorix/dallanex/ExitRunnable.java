/*
 * Ends the process by calling System.exit(0) half a second after the runnable starts.
 */
package com.zalrorix.dallanex;

import android.util.Log;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

final class ExitRunnable implements Runnable {
    final DallaNexApplication application;

    ExitRunnable(DallaNexApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        try {
            // The pause comes before the exit; if it is interrupted, the exit is skipped and the
            // error is logged and reported, so the process keeps running.
            Thread.sleep(500);
            System.exit(0);
        } catch (InterruptedException e) {
            LogWriter.logWithReport(application.getApplicationContext(), Log.ERROR, "DallaNexApplication", StackTraces.stackTraceToString(e), false);
            e.printStackTrace();
        }
    }
}
