package com.zalrorix.dallanex.ui.message;

import android.widget.Toast;

/**
 * Shown for Weibo SDK exceptions, with the same network message as WeiboErrorToast.
 */
final class WeiboExceptionToast implements java.lang.Runnable {
	final ShareAuthListener authListener;
	
	WeiboExceptionToast(ShareAuthListener authListener) {
		this.authListener = authListener;
	}

	@Override
	public final void run() {
		Toast.makeText(
				this.authListener.activity,
				"新浪微博无响应，请检查网络后重试",
				Toast.LENGTH_SHORT).show();
	}
}
