/*
 * Turns network broadcasts into calls on the PushService instance it was built with. connect is
 * called when the active network reports connected, and disconnect when there is no active network
 * at all.
 */
package com.zalrorix.dallanex.pushSDK.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zalrorix.dallanex.pushSDK.service.PushService;

/**
 * This class notifies the PushService about the current network status
 */

public class ConnectivityReceiver extends BroadcastReceiver
{
    private static final String LOGTAG = "connectionManager";
    
    private PushService pService;
    
    public ConnectivityReceiver(PushService pService)
    {
        // The receiver only forwards to this service, so the reference must be non-null before the
        // first broadcast arrives.
        this.pService = pService;
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.d(LOGTAG, "ConnectivityReceiver.onReceive()...");
        // The action is only logged. Every broadcast, whatever its action, runs the same network
        // check.
        String action = intent.getAction();
        Log.d(LOGTAG, "action=" + action);
        
        ConnectivityManager connectivityManager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        
        if (info != null)
        {
            Log.d(LOGTAG, "Network Type  = " + info.getTypeName());
            Log.d(LOGTAG, "Network State = " + info.getState());
            // A network that is active but not yet connected triggers neither call, so the service
            // is left as it was.
            if (info.isConnected())
            {
                Log.d(LOGTAG, "Network connected");
                pService.connect();
            }
        }
        else
        {
            Log.e(LOGTAG, "Network unavailable");
            pService.disconnect();
        }
    }
}
