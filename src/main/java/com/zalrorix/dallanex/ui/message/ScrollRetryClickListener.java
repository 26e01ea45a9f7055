package com.zalrorix.dallanex.ui.message;

import android.view.View;

final class ScrollRetryClickListener implements View.OnClickListener {
    final ViewPushMsgListActivity activity;

    ScrollRetryClickListener(ViewPushMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Removing the pending run first means rapid clicks give a single scroll, 300 ms after the
        // last one.
        this.activity.handler.removeCallbacks(this.activity.runnable);
        this.activity.handler.postDelayed(this.activity.runnable, 300);
    }
}
