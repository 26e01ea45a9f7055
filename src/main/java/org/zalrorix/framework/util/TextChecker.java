package org.zalrorix.framework.util;

public final class TextChecker {
    private TextChecker() {
    }

    /** True for a plain decimal number such as "8" or "8.5". */
    public static boolean isNumber(String text) {
        return text != null && text.matches("\\d+(\\.\\d+)?");
    }
}
