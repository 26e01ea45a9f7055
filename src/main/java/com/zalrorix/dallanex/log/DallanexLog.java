package com.zalrorix.dallanex.log;

/** Another name for {@link LogWriter}. */
public class DallanexLog extends LogWriter {
    public static void logDetail(int priority, String tag, String msg, String detail) {
        printLog(priority, tag, msg + ": " + detail);
    }
}
