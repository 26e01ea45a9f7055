package com.zalrorix.dallanex.ui.message;

import android.view.View;

/**
 * Long-click on type "1" rows; passes the pressed view, whose tag holds the row id.
 */
final class ImageRowLongClickListener implements View.OnLongClickListener {
    final PushMessageListAdapter adapter;

    ImageRowLongClickListener(PushMessageListAdapter pushMessageListAdapter) {
        this.adapter = pushMessageListAdapter;
    }

    @Override
    public final boolean onLongClick(View v) {
        return ViewPushMsgListActivity.onItemLongClicked(this.adapter.activity, v);
    }
}
