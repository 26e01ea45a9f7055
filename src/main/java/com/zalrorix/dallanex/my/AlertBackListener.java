package com.zalrorix.dallanex.my;

import android.view.View;

final class AlertBackListener implements
        View.OnClickListener {
    final MyAlertActivity activity;

    AlertBackListener(MyAlertActivity a) {
        this.activity = a;
    }

    /**
     * Leaves without setting a result.
     */
    public final void onClick(View view) {
        activity.finish();
    }
}
