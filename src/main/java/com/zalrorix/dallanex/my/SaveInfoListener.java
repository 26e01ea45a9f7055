/*
 * Click handler whose only step is calling confirmExitIfChanged on the edit-profile activity.
 */
package com.zalrorix.dallanex.my;

import android.view.View;

final class SaveInfoListener implements View.OnClickListener {
    final EditMyInfoActivity activity;

    SaveInfoListener(EditMyInfoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.confirmExitIfChanged();
    }
}
