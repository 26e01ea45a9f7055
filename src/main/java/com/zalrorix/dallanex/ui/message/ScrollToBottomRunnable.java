/*
 * Moves the message list's selection to its last row; with an empty list the index passed is -1.
 */
package com.zalrorix.dallanex.ui.message;

/** 将消息列表滚动到最后一项 */
final class ScrollToBottomRunnable implements Runnable {
	final ViewMessageActivity activity;

	ScrollToBottomRunnable(ViewMessageActivity viewMessageActivity) {
		super();
		activity = viewMessageActivity;
	}

	public final void run() {
		activity.messageList.setSelection(activity.messageAdapter.getCount() - 1);
	}
}
