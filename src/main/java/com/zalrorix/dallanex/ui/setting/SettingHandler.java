/*
 * Applies version results on the handler's thread. Message 1000 passes the text of the message
 * object, the route code from SettingUpdateCallback, to showVersionInfo; message 1001 passes null.
 */
package com.zalrorix.dallanex.ui.setting;

import android.os.Handler;
import android.os.Message;

/** 自动更新版本 */

final class SettingHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			DallanexSettingActivity.showVersionInfo(activity, msg.obj.toString());
			break;
		case 1001:
			DallanexSettingActivity.showVersionInfo(activity, null);
			break;
		default:
			break;
		}
	}

	SettingHandler(DallanexSettingActivity activity) {
		this.activity = activity;
	}

	final DallanexSettingActivity activity;
}
