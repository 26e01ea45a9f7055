/*
 * Back button for SetMyNameActivity that finishes it without setting any result here, so nothing
 * entered is returned.
 */
package com.zalrorix.dallanex.my;

import android.view.View;

final class SetNameBackListener implements View.OnClickListener {
    final SetMyNameActivity activity;

    SetNameBackListener(SetMyNameActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
