/*
 * Forwards long clicks on the push-message list to ViewPushMsgListActivity.onItemLongClicked,
 * whose return value tells Android whether the long click was consumed.
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;

final class ViewPushMsgListLongClickListener implements View.OnLongClickListener {

    ViewPushMsgListLongClickListener(ViewPushMsgListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        return ViewPushMsgListActivity.onItemLongClicked(activity,view);
    }

    final ViewPushMsgListActivity activity;
}
