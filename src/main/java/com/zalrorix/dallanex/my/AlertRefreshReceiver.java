/*
 * Broadcast receiver that reloads the alert list: for any non-null intent it empties the current
 * list, replaces it with alertManager.getAllAlerts() and notifies the adapter.
 */
package com.zalrorix.dallanex.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AlertRefreshReceiver extends BroadcastReceiver {
    final MyAlertActivity activity;

    AlertRefreshReceiver(MyAlertActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context,
                                Intent intent) {
        if (intent != null) {
            if (activity.alertList.size() > 0) {
                // The old list object is emptied before the field is pointed at the freshly loaded
                // one.
                activity.alertList.clear();
            }
            this.activity.alertList = this.activity.alertManager.getAllAlerts();
            this.activity.alertAdapter.notifyDataSetChanged();
        }

    }
}
