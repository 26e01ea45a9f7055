/*
 * Click handler for the clear icon; it empties the content field, after which InputWatcher shows
 * all 200 characters as remaining.
 */
package com.zalrorix.dallanex.wxapi;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
    final WXEntryActivity activity;

    ClearClickListener(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.contentEdit.setText("");
    }
}
