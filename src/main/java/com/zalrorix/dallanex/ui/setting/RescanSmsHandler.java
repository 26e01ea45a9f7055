/*
 * Main-thread handler for the rescan screen: a message whose what is -1 ends the scan through
 * finishScan, while 0 and every other code are ignored.
 */
package com.zalrorix.dallanex.ui.setting;

import android.os.Handler;
import android.os.Message;

final class RescanSmsHandler extends Handler {

	/** 重扫短信Activity */
	private final RescanSmsActivity activity;

	RescanSmsHandler(RescanSmsActivity ctx) {
		activity = ctx;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case -1:
				RescanSmsActivity.finishScan(activity);
				break;
			case 0:
				break;
			default:
				break;
		}
	}

}
