/*
 * Handles web view download requests for the browser page. It either starts a download through the
 * activity's appUtils or, while the sliding menu is shown, saves the index card state instead.
 */
package com.zalrorix.dallanex.ui.setting;

import android.webkit.DownloadListener;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

/**
 * 该类实现浏览器的对文件的下载操作
 * 
 */
final class DallanexDownloadListener implements DownloadListener {
	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// With no utilHelper or a hidden sliding menu, the URL is stored in AppState.downloadUrl
		// and startDownload is called; otherwise nothing is downloaded.
		if (SlidingActivity.utilHelper == null || !AppState.isSlidingVisible) {
			AppState.downloadUrl = url;
			activity.appUtils.startDownload();
		} else {
			SlidingActivity.utilHelper.saveIndexCardState();
		}
	}

	private DallanexDownloadListener(final DallanexBrowerWebPageActivity activity) {
		this.activity = activity;
	}

	/**
	 * Package callers use this form, which delegates to the private constructor.
	 */
	DallanexDownloadListener(final DallanexBrowerWebPageActivity activity, byte b) {
		this(activity);
	}

	final DallanexBrowerWebPageActivity activity;
}
