// Stand-in for the Shumi fund SDK's crash handler: sends no report and passes each crash on to the handler that was there before.
package com.shumi.sdk.ext.diagnostics;

import android.content.Context;

public class ShumiSdkCrashReportHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    private ShumiSdkCrashReportHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public static ShumiSdkCrashReportHandler getInstance(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current instanceof ShumiSdkCrashReportHandler) {
            return (ShumiSdkCrashReportHandler) current;
        }
        return new ShumiSdkCrashReportHandler(current);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
