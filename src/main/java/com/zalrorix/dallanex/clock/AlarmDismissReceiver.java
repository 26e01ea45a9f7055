package com.zalrorix.dallanex.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AlarmDismissReceiver extends BroadcastReceiver
{

    final AlarmAlertActivity activity;

    AlarmDismissReceiver(AlarmAlertActivity activity)
    {
    	super();
        this.activity = activity;
    }

    /**
     * Snooze and dismiss actions are ignored. Any other action reaches onAlarmEvent unless its
     * alarmid extra is empty. getExtras() must not be null here.
     */
    public final void onReceive(Context context, Intent intent)
    {
        String str = intent.getAction();
        boolean flag = str.equals("com.cn.daming.deskclock.ALARM_SNOOZE");
        if(!flag)
        {
            boolean flag1 = str.equals("com.cn.daming.deskclock.ALARM_DISMISS");
            if(!flag1)
            {
                String s = intent.getExtras().getString("alarmid");
                boolean flag2 = "".equals(s);
                if(!flag2)
                    AlarmAlertActivity.onAlarmEvent(activity);
            }
        }
    }
}
