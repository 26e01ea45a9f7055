/*
 * Click handler that closes the alert list screen by finishing the MyAlertActivity it was given.
 */
package com.zalrorix.dallanex.my;

import android.view.View;

final class AlertBackListener implements
        View.OnClickListener {
    final MyAlertActivity activity;

    AlertBackListener(MyAlertActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
