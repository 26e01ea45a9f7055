package com.zalrorix.dallanex.ui.message;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

/**
 * Result callback for the status post. Each outcome is moved to the UI thread with runOnUiThread
 * before any view is touched.
 */
final class ShareRequestListener implements RequestListener {
	final ShareMessageActivity activity;
	
	ShareRequestListener(ShareMessageActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onComplete(String response) {
		this.activity.runOnUiThread(new ShareSuccessRunnable(this));
		this.activity.finish();
	}

	@Override
	public final void onError(WeiboException e) {
		String message = e.getMessage();
		// The code is the five characters starting 12 after the key. For "error_code":21332 that
		// gives 21332. If the key is absent or at index 0, errorCode is null.
		int errorCodeIndex = message.indexOf("error_code");
		this.activity.errorCode = null;
		if (errorCodeIndex > 0) {
			this.activity.errorCode = e.getMessage().substring(errorCodeIndex + 12, errorCodeIndex + 17);
		}
		this.activity.runOnUiThread(new ShareErrorRunnable(this));
	}

	@Override
	public final void onIOException(IOException e) {
		this.activity.runOnUiThread(new NetworkErrorRunnable(this));
	}
}
