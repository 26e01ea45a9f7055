package com.zalrorix.dallanex.yxbutil;

import java.io.PrintWriter;
import java.io.StringWriter;

/** A throwable's stack trace as text, for the log. */
public class StackTraces {
    private StackTraces() {
    }

    public static String stackTraceToString(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
