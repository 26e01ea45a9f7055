/*
 * Starts PushService on whatever broadcast it receives. When one is stored, it passes along the
 * client id saved under C_ID in "app_preferences".
 */
package com.zalrorix.dallanex.pushSDK.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrorix.dallanex.pushSDK.service.PushService;

public class BootCompletedReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String cid = "";
        // If reading the preferences throws, the trace is printed and cid stays empty, so the
        // service still starts, just without the extra.
        try
        {
            cid =
                context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).getString(
                    "C_ID",
                    "");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Intent serviceIntent = new Intent();
        // setClass targets PushService directly, instead of using the intent from
        // PushService.getIntent that ServiceManager uses.
        serviceIntent.setClass(context, PushService.class);
        if (cid != null && !cid.equals(""))
        {
            serviceIntent.putExtra("cliend_id", cid);
        }
        context.startService(serviceIntent);
    }
}
