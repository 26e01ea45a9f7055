package com.zalrorix.dallanex.myMoney;

import android.content.Context;
import com.zalrorix.dallanex.R;

public final class AccountLabels
{

    public static String getAccountLabel(Context context, int i, String s)
    {
        if(i == 1)
        {
            if(s.equals("income"))
                return context.getString(R.string.repay);
            if(s.equals("outcome"))
                return context.getString(R.string.outcome);
            if(s.equals("\u672C\u6708\u8D26\u5355"))
                return "\u672C\u6708\u8D26\u5355";
        } else
        if(i == 2)
        {
            if(s.equals("income"))
                return context.getString(R.string.income);
            if(s.equals("outcome"))
                return context.getString(R.string.outcome);
        }
        return "";
    }
}
