/*
 * A Handler bound to the Looper of the thread that creates it. For any message, whatever its what
 * or data, it calls refreshMessages on the activity and prints any exception instead of rethrowing
 * it.
 */
package com.zalrorix.dallanex.ui.message;

import android.os.Handler;
import android.os.Message;

/** 收到消息时交给 ViewMessageActivity 刷新 */
final class RefreshHandler extends Handler {
	final ViewMessageActivity activity;

	RefreshHandler(ViewMessageActivity viewMessageActivity) {
		super();
		activity = viewMessageActivity;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		try {
			ViewMessageActivity.refreshMessages(activity);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
