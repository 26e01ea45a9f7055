/*
 * Broadcast receiver tied to the push-message detail screen; its onReceive is empty, so broadcasts
 * delivered to it change nothing.
 */
package com.zalrorix.dallanex.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ViewPushMsgDetailReceiver extends BroadcastReceiver {

    private ViewPushMsgDetailReceiver(ViewPushMsgDetailActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The byte argument is unused; this constructor just forwards to the private one.
     */
    ViewPushMsgDetailReceiver(ViewPushMsgDetailActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
    }

    final ViewPushMsgDetailActivity activity;
}
