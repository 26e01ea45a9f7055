/*
 * On a broadcast, checks whether Wi-Fi or mobile data is connected. With neither connected, it
 * shows a long toast about the lost connection and stops locating on the activity; otherwise it
 * resumes locating.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

final class NetworkStateReceiver extends BroadcastReceiver {
    /**
     * This must be set before a broadcast arrives, because onReceive uses it without a check.
     */
    ShowMapActivity activity;

    @SuppressWarnings("deprecation")
	@Override
    public final void onReceive(Context context, Intent intent) {
        
        ConnectivityManager connMan = (ConnectivityManager)
            activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        boolean availableNetwork = NetworkInfo.State.CONNECTED ==
            connMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        
        // Mobile is counted only when the device reports a mobile network, so on a device without
        // one the result rests on Wi-Fi alone.
        if (connMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
            availableNetwork |= NetworkInfo.State.CONNECTED ==
                connMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        }
        
        if (!availableNetwork) {
            Toast.makeText(activity, "您的网络连接已中断", Toast.LENGTH_LONG).show();
            activity.stopLocating();
        } else {
            activity.resumeLocating();
        }
    }

}
