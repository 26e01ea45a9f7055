/*
 * Broadcast receiver bound to the pushed-web-page screen; its onReceive is empty, so a delivered
 * broadcast has no effect.
 */
package com.zalrorix.dallanex.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ViewPushByWebReceiver extends BroadcastReceiver {

    private ViewPushByWebReceiver(ViewPushByWebActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; it only makes this constructor callable in place of the
     * private one.
     */
    ViewPushByWebReceiver(ViewPushByWebActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
    }

    final ViewPushByWebActivity activity;
}
