/*
 * Drives the periodic check: message 20120202 runs checkAndStartEvent on the manager, then reposts
 * itself after frequency hours converted to milliseconds.
 */
package com.zalrorix.dallanex.messageCenter;

import android.os.Handler;
import android.os.Message;

/**
 * 消息接收器
 */
final class MessageHandler extends Handler {
	final MessageCenterManager manager;

	MessageHandler(MessageCenterManager manager) {
		this.manager = manager;
	}

	@Override
	public final void handleMessage(final Message message) {
		switch(message.what) {
		case 20120202:{//alarm
			manager.checkAndStartEvent();
			this.sendEmptyMessageDelayed(20120202, (long)(3600000.0f*manager.frequency));//3600000
			}
			break;
		}
	}
}
