package com.zalrorix.dallanex.myMoney;

import android.content.Context;

public final class AccountLabels
{

    public static String getAccountLabel(Context context, int i, String s)
    {
        if(i == 1)
        {
            if(s.equals("income"))
                return context.getString(0x7f0b0222);
            if(s.equals("outcome"))
                return context.getString(0x7f0b0224);
            if(s.equals("\u672C\u6708\u8D26\u5355"))
                return "\u672C\u6708\u8D26\u5355";
        } else
        if(i == 2)
        {
            if(s.equals("income"))
                return context.getString(0x7f0b0223);
            if(s.equals("outcome"))
                return context.getString(0x7f0b0224);
        }
        return "";
    }
}
