/*
 * Runs content-provider queries for alarms using AlarmContract's URI and column list, either for
 * all rows or for rows whose bankid is in a given list.
 */
package com.zalrorix.dallanex.clock;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

public final class AlarmQueries {

    public static Cursor queryAll(ContentResolver resolver) {
        return resolver.query(AlarmContract.CONTENT_URI,
                AlarmContract.COLUMNS
                , null, null, null);
    }

    public static Cursor queryByBankIds(ContentResolver resolver, ArrayList<String> bankIdList) {
        if (bankIdList != null && bankIdList.size() > 0) {
            // Ids are joined unquoted into an IN clause: ["3", "9"] gives " bankid in (3,9)". A
            // null or empty list falls back to queryAll.
            String selection = " bankid in ";

            int size = bankIdList.size();
            String temp = "(";
            for (int i = 0; i < size; i++) {
                if (i != size - 1) {
                    temp += bankIdList.get(i) + ",";
                } else {
                    temp += bankIdList.get(i) + ")";
                }
            }
            selection += temp;

            return resolver.query(AlarmContract.CONTENT_URI, AlarmContract.COLUMNS, selection, null, null);
        } else
            return queryAll(resolver);
    }

}
