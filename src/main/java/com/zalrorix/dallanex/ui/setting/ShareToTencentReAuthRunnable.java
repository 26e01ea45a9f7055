/*
 * Task that asks the Tencent API to authorize again for the listener's screen and scope, and
 * reports the result to a plain UI listener.
 */
package com.zalrorix.dallanex.ui.setting;

final class ShareToTencentReAuthRunnable implements Runnable {

	private final ShareToTencentRequestListener listener;

	ShareToTencentReAuthRunnable(ShareToTencentRequestListener requestListener) {
		this.listener = requestListener;
	}

	public void run() {
		listener.activity.tencentApi.reAuth(listener.activity, listener.scope,
				new ShareToTencentUiListener(listener.activity));
	}

}
