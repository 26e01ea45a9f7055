/*
 * Orders DeviceInfo objects by their screen size strings read as long numbers, with empty sizes
 * first.
 */
package com.zalrorix.dallanex;

import com.zalrorix.dallanex.bank2.DeviceInfo;

import org.zalrorix.framework.util.StringUtil;

import java.util.Comparator;

final class NumericStringComparator implements Comparator {
    final DallaNexActivity activity;

    private NumericStringComparator(DallaNexActivity activity) {
        this.activity = activity;
    }

    NumericStringComparator(DallaNexActivity activity, byte marker) {
        this(activity);
    }

    // Compares the numeric values; an empty value sorts before any non-empty one
    @Override
    public final int compare(Object object1, Object object2) {
        long v1;
        long v2;
        int ret;
        // Both arguments must be DeviceInfo, or the casts throw ClassCastException.
        DeviceInfo deviceInfo1 = (DeviceInfo) object1;
        DeviceInfo deviceInfo2 = (DeviceInfo) object2;
        boolean empty1 = StringUtil.isEmpty(deviceInfo1.getScreenSize());
        boolean empty2 = StringUtil.isEmpty(deviceInfo2.getScreenSize());
        // Example: sizes "" and "480" give -1, "480" and "" give 1, and two empties give 0.
        ret = empty1 ? (empty2 ? 0 : -1) : 1;
        if (!(empty1 || empty2)) {
            // Non-empty sizes must be decimal integers that fit a long, or parseLong throws
            // NumberFormatException. "720" against "1080" compares 720 with 1080 and returns -1,
            // unlike string order.
            v1 = Long.parseLong(deviceInfo1.getScreenSize());
            v2 = Long.parseLong(deviceInfo2.getScreenSize());
            ret = v1 > v2 ? 1 : v1 == v2 ? 0 : -1;
        }
        return ret;
    }
}
