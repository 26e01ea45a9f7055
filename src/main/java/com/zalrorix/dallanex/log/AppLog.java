package com.zalrorix.dallanex.log;

/** The fund screens' name for {@link LogWriter}. */
public class AppLog extends LogWriter {
    public static void logToFile(int priority, String tag, String msg, boolean toFile) {
        log(priority, tag, msg, toFile);
    }

    public static void write(int priority, String tag, String msg, boolean toFile) {
        log(priority, tag, msg, toFile);
    }
}
