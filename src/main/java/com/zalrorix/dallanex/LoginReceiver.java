/*
 * Starts a new LoginImageTask each time the allowedlogin broadcast arrives and ignores other
 * actions, so repeated broadcasts run the task repeatedly.
 */
package com.zalrorix.dallanex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LoginReceiver extends BroadcastReceiver {
    final DallaNexActivity activity;

    private LoginReceiver(DallaNexActivity activity_instance) {
        activity = activity_instance;
    }

    LoginReceiver(DallaNexActivity activity_instance, byte convert_byte) {
        this(activity_instance);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("allowedlogin".equals(intent.getAction())) {
            new LoginImageTask(activity, (byte) 0).execute(new String[]{""});
        }
    }
}
