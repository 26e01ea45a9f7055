/*
 * On a tap on a received message's header, passes that row's field 6, the party shown after the
 * "from" label, to showReplyDialog; the row is read by the captured position at click time.
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;

/** 为发件人注册的点击事件监听器 */
final class SenderClickListener implements android.view.View.OnClickListener {
	final MessageListAdapter adapter;
	final int position;

	SenderClickListener(MessageListAdapter messageListAdapter, int position) {
		super();
		adapter = messageListAdapter;
		this.position = position;
	}

	public final void onClick(View view) {
		ViewMessageActivity.showReplyDialog(adapter.activity,
				adapter.activity.addressRecords.get(position)[6]);
	}
}
