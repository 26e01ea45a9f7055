package com.zalrorix.dallanex.ui.message;

import android.widget.Toast;

/**
 * Posted by ShareAuthListener.onCancel to show the cancel toast on the UI thread.
 */
final class AuthCancelToast implements Runnable {
	final ShareAuthListener authListener;
	
	AuthCancelToast(ShareAuthListener authListener) {
		this.authListener = authListener;
	}

	@Override
	public final void run() {
		Toast.makeText(this.authListener.activity, "认证取消", Toast.LENGTH_SHORT).show();
	}
}
