package com.zalrorix.dallanex.ui.message;

import android.widget.Toast;

/**
 * Shown on the UI thread when the status post fails with an IOException.
 */
final class NetworkErrorRunnable implements Runnable {
	final ShareRequestListener requestListener;
	
	NetworkErrorRunnable(ShareRequestListener requestListener) {
		this.requestListener = requestListener;
	}

	@Override
	public final void run() {
		Toast.makeText(this.requestListener.activity, "网络传输异常", Toast.LENGTH_SHORT).show();
	}
}
