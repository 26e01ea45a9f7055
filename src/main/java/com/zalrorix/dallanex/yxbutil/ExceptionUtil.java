package com.zalrorix.dallanex.yxbutil;

/** Another name for {@link StackTraces}. */
public class ExceptionUtil extends StackTraces {
    public static String getStackTraceString(Throwable e) {
        return stackTraceToString(e);
    }

    public static String getErrorMessage(Throwable e) {
        return stackTraceToString(e);
    }
}
