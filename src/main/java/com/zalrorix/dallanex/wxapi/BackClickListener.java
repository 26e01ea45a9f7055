/*
 * Click handler for the back area in WXEntryActivity's top bar; it closes the activity with both
 * transition animations set to none.
 */
package com.zalrorix.dallanex.wxapi;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final WXEntryActivity activity;

    BackClickListener(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.overridePendingTransition(0, 0);
        this.activity.finish();
    }
}
