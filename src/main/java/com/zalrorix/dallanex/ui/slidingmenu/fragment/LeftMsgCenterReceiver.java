/*
 * Reacts to four new-message broadcast actions by refreshing the left fragment asynchronously and
 * then broadcasting refresh_left_msgcenter_newmsg_tip; any other action is ignored.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

final class LeftMsgCenterReceiver extends BroadcastReceiver {
    final LeftFragment fragment;

    LeftMsgCenterReceiver(LeftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Calling equals on the constant keeps a null action from throwing; it just matches none.
        if ("newMessage".equals(intent.getAction()) || "NewMessageReceiver".equals(intent.getAction()) ||
                "sendpsms".equals(intent.getAction()) || "getPushSms".equals(intent.getAction())) {
            try {
                fragment.refreshAsync();
                context.sendBroadcast(new Intent("refresh_left_msgcenter_newmsg_tip"));
            } catch (SecurityException e) {
                LogWriter.logWithReport(context, Log.ERROR, "LeftFragmentMsgCenter", StackTraces.stackTraceToString(e), false);
                e.printStackTrace();
            }
        }
    }
}
