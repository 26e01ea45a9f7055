/*
 * Maps a record type and a kind string to a display label taken from the app's string resources,
 * and returns an empty string for any other combination.
 */
package com.zalrorix.dallanex.myMoney;

import android.content.Context;
import com.zalrorix.dallanex.R;

public final class AccountLabels
{

    public static String getAccountLabel(Context context, int recordType, String kind)
    {
        if(recordType == 1)
        {
            // kind must be non-null because equals is called on it. For type 1, income maps to the
            // repay string rather than the income string.
            if(kind.equals("income"))
                return context.getString(R.string.repay);
            if(kind.equals("outcome"))
                return context.getString(R.string.outcome);
            // This kind is returned unchanged as its own label, and only for type 1.
            if(kind.equals("\u672C\u6708\u8D26\u5355"))
                return "\u672C\u6708\u8D26\u5355";
        } else
        if(recordType == 2)
        {
            if(kind.equals("income"))
                return context.getString(R.string.income);
            if(kind.equals("outcome"))
                return context.getString(R.string.outcome);
        }
        return "";
    }
}
