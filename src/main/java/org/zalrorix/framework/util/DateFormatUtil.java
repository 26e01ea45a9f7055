package org.zalrorix.framework.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates of messages as the lists show them. */
public final class DateFormatUtil {
    private DateFormatUtil() {
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String formatDateTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** Today's time as HH:mm, this year's as MM-dd, older ones as yyyy-MM-dd. */
    public static String formatSmartTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return format("yyyy-MM-dd", time);
        }
        if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            return format("MM-dd", time);
        }
        return format("HH:mm", time);
    }

    /** Today's time alone; another day's date, with its time when showTime. */
    public static String formatRelativeDate(Context context, long time, boolean showTime) {
        String smart = formatSmartTime(time);
        if (smart.length() == 5 && smart.charAt(2) == ':') {
            return smart;
        }
        return showTime ? format("yyyy-MM-dd HH:mm", time) : format("yyyy-MM-dd", time);
    }
}
