/*
 * Posts the list screen's runnable 300 ms after a view gains focus, removing any pending post
 * first so that rapid focus changes run it only once; losing focus does nothing.
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;

final class ViewPushMsgListFocusListener implements View.OnFocusChangeListener {

    ViewPushMsgListFocusListener(ViewPushMsgListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean b) {
        if(b) {
            this.activity.handler.removeCallbacks(this.activity.runnable);
            this.activity.handler.postDelayed(this.activity.runnable, 300L);
        }
    }

    final ViewPushMsgListActivity activity;
}
