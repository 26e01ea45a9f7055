/*
 * Passes the tapped received message's body (field 1) and its fields 8 and 9 to
 * ViewMessageActivity.showOptionDialog. The record is looked up by the captured position at click
 * time.
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;

/** 收到的消息下方按钮的点击事件监听器：交给 ViewMessageActivity 处理该条消息 */
final class PhoneActionClickListener implements
		android.view.View.OnClickListener {
	final MessageListAdapter adapter;
	final int position;

	PhoneActionClickListener(MessageListAdapter messageListAdapter, int position) {
		super();
		adapter = messageListAdapter;
		this.position = position;
	}

	public final void onClick(View view) {
		ViewMessageActivity.showOptionDialog(adapter.activity,
				adapter.activity.addressRecords.get(position)[1],
				adapter.activity.addressRecords.get(position)[8],
				adapter.activity.addressRecords.get(position)[9]);
	}
}
