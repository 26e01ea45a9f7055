package org.zalrorix.framework.util;

public final class TextWidthUtil {
    private TextWidthUtil() {
    }

    /** Length with each character outside ASCII counted twice, as it is shown twice as wide. */
    public static int getWeightedLength(String text) {
        if (text == null) {
            return 0;
        }
        int n = 0;
        for (int i = 0; i < text.length(); i++) {
            n += text.charAt(i) < 128 ? 1 : 2;
        }
        return n;
    }
}
