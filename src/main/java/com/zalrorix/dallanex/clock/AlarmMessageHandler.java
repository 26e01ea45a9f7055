package com.zalrorix.dallanex.clock;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Runs on the looper of the thread that constructs it. A message with what 1 stops the alarm
 * service and sound. Any other value is ignored.
 */
final class AlarmMessageHandler extends Handler {
    final AlarmAlertActivity activity;

    AlarmMessageHandler(final AlarmAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                activity.stopService(new Intent("com.zalrorix.clock.alarmservice").setPackage("com.zalrorix.dallanex"));
                AlarmAlertActivity.clearAlarmState(activity);
                break;
            default:
                break;
        }
    }
}
