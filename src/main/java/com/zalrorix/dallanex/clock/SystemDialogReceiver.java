package com.zalrorix.dallanex.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Home or recent-apps pressed while the alert shows: onPause then sets the alarm again. */
final class SystemDialogReceiver extends BroadcastReceiver {
    final AlarmAlertActivity activity;

    SystemDialogReceiver(AlarmAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.alarmPending = true;
    }
}
