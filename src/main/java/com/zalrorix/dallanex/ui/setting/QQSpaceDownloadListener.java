package com.zalrorix.dallanex.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/** A file link in the page opens in the browser, which downloads it. */
final class QQSpaceDownloadListener implements DownloadListener {
	final QQSpaceActivity activity;

	QQSpaceDownloadListener(QQSpaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
