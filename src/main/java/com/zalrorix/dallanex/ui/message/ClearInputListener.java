/*
 * Click listener that empties the share activity's content editor by setting its text to the empty
 * string when clicked.
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;

final class ClearInputListener implements View.OnClickListener {
    final ShareMessageActivity activity;

    ClearInputListener(ShareMessageActivity param) {
        this.activity = param;
    }

    @Override
    public final void onClick(View v) {
        activity.contentEdit.setText("");
    }
}
