package com.zalrorix.dallanex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * YxbActivity's broadcasts: new messages redraw the first page, "send" sends the activation
 * request, "show notification" shows the update notice ("cancle" removes it).
 */
final class YxbMessageReceiver extends BroadcastReceiver {
	final YxbActivity activity;

	YxbMessageReceiver(YxbActivity activity, byte unused) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("send".equals(action)) {
			activity.sendActivation();
		} else if ("show notification".equals(action)) {
			String content = intent.getStringExtra("content");
			if ("cancle".equals(content)) {
				YxbActivity.cancelUpdateNotification(activity);
			} else if (content != null) {
				YxbActivity.showUpdateDialog(activity, content);
			}
		} else {
			YxbActivity.refreshFirstPage(activity);
		}
	}
}
