package com.zalrorix.dallanex.clock;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Alarm's DataContract
 */
public final class AlarmContract implements BaseColumns {
    public static final Uri CONTENT_URI = Uri
            .parse("content://com.zalrorix.dallanex.clock/alarm");
    /**
     * Full projection for CONTENT_URI, with _ID taken from BaseColumns. Reordering entries shifts
     * the column indexes of any cursor built from this array.
     */
    public static final String[] COLUMNS =
    		new String[] {
                    _ID, "year", "month", "bankid", "date",
                    "hour", "minutes",
                    "enabled", "tempdaysofmonth", "daysofmonth", "alarmtime",
                    "type", "advancetime", "message", "vibrate",
                    "memo", "bankname", "alert" 
            };
}
