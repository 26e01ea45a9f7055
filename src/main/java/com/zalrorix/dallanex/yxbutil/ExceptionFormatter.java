package com.zalrorix.dallanex.yxbutil;

/** Another name for {@link StackTraces}. */
public class ExceptionFormatter extends StackTraces {
    public static String format(Throwable e) {
        return stackTraceToString(e);
    }
}
