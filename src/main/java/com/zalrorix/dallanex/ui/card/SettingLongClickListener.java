/*
 * Opens the copy menu dialog on a long press and returns false, so the long press is reported as
 * not consumed.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;

final class SettingLongClickListener implements View.OnLongClickListener {
    final DallanexCardSettingActivity activity;
    
    SettingLongClickListener(DallanexCardSettingActivity activity) {
        this.activity = activity;
    }
    
    public final boolean onLongClick(View view) {
        this.activity.showCopyMenuDialog();
        return false;
    }
}
