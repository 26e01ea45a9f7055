package com.zalrorix.dallanex.ui.message;

import android.view.View;

/**
 * Long-click on type "4" rows; passes the pressed view, whose tag holds the row id.
 */
final class AdapterLongClickListener implements View.OnLongClickListener {
    final PushMessageListAdapter adapter;

    AdapterLongClickListener(PushMessageListAdapter pushMessageListAdapter) {
        this.adapter = pushMessageListAdapter;
    }

    @Override
    public final boolean onLongClick(View v) {
        return ViewPushMsgListActivity.onItemLongClicked(this.adapter.activity, v);
    }
}
