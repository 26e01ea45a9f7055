/*
 * Task that shares the given bundle to Qzone through the activity's Tencent API, with results
 * handled by a new add-share listener.
 */
package com.zalrorix.dallanex.ui.setting;

import android.os.Bundle;

final class ShareToQzoneRunnable implements Runnable {

	/** 分享界面. */
	private final ShareToTencentActivity activity;

	/** 分享数据. */
	private final Bundle bundle;

	ShareToQzoneRunnable(final ShareToTencentActivity share, final Bundle shareBundle) {
		this.activity = share;
		this.bundle = shareBundle;
	}

	/** 分享至Qzone. */
	public void run() {
		// A new listener is made for each run, so repeated shares do not share listener state.
		activity.tencentApi
				.shareToQzone(activity, bundle, new ShareToTencentAddShareListener(activity));
	}

}
