/*
 * Long-click handler for push message rows. It passes the view and the adapter's activity to
 * ViewPushMsgListActivity.onItemLongClicked and returns that result.
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;

final class PushMsgItemLongClickListener implements View.OnLongClickListener {
	final PushMessageListAdapter adapter;

	PushMsgItemLongClickListener(PushMessageListAdapter pushMessageListAdapter)
	{
		adapter = pushMessageListAdapter;
	}

	public final boolean onLongClick(View view)
	{
		return ViewPushMsgListActivity.onItemLongClicked(adapter.activity, view);
	}
}
