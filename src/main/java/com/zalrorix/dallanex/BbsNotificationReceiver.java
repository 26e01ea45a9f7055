/*
 * Broadcast receiver tied to one ComWebBrowerActivity that cancels the pending notifications
 * recorded by DallanexReceiver when a "get_bbsmsg" broadcast arrives.
 */
package com.zalrorix.dallanex;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrorix.dallanex.receiver.ResultHolder;
import com.zalrorix.dallanex.receiver.DallanexReceiver;

/**
 * Only "get_bbsmsg" changes anything. When the activity is in relogon state, it cancels every
 * notification in DallanexReceiver.psmsNotices by code. The intent action must be non-null.
 */
final class BbsNotificationReceiver extends BroadcastReceiver {

    final ComWebBrowerActivity activity;

    private BbsNotificationReceiver(ComWebBrowerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context ctx, Intent intent) {
        if (!intent.getAction().equals("login_success")) ;
        if (intent.getAction().equals("get_bbsmsg")) {
            // relogon is read from the activity when the broadcast arrives, so the same broadcast
            // does nothing while that flag is false.
            if (activity.relogon) {
                NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                if (DallanexReceiver.psmsNotices != null) {
                    for (ResultHolder notice : DallanexReceiver.psmsNotices) {
                        manager.cancel(notice.getCode());
                    }
                    // psmsNotices is a static list shared with DallanexReceiver, and clearing it
                    // after cancelling means the next broadcast does not cancel the same codes
                    // again.
                    DallanexReceiver.psmsNotices.clear();
                }
            }

        }
        intent.getAction().equals("login_cancel");
    }

    /**
     * The byte argument is ignored; this constructor only lets other classes in the package reach
     * the private one.
     */
    BbsNotificationReceiver(ComWebBrowerActivity activity, byte b) {
        this(activity);
    }
}
