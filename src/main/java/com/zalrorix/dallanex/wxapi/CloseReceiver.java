/*
 * Receiver that WXEntryActivity registers for the "close activity" broadcast, which onResp sends
 * after a successful share; it finishes the activity without transition animations.
 */
package com.zalrorix.dallanex.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CloseReceiver extends BroadcastReceiver {
    final WXEntryActivity activity;

    CloseReceiver(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.activity.overridePendingTransition(0, 0);
        this.activity.finish();
    }
}
