package com.zalrorix.dallanex.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PaybackAlarmReceiver extends BroadcastReceiver
{

    final loadsetActivity activity;

    private PaybackAlarmReceiver(loadsetActivity loadsetactivity)
    {
        activity = loadsetactivity;
    }
    
    PaybackAlarmReceiver(final loadsetActivity loadsetactivity, final  byte byte0)
    {
        this(loadsetactivity);
    }

    /**
     * Keeps the alarmid of a "paybackalarm" broadcast, as sent by RescheduleAlarmClickHandler, in
     * cachedUri. Other actions and missing extras leave cachedUri unchanged.
     */
    public final void onReceive(Context context, Intent intent)
    {
        String str = intent.getAction();
        boolean flag = str.equals("paybackalarm");
        if(flag)
        {
            android.os.Bundle bundle = intent.getExtras();
            if(bundle != null)
                activity.cachedUri = intent.getExtras().getString("alarmid");
        }
    }

}
