package com.zalrorix.dallanex.ui.message;

import android.widget.Toast;

/**
 * Shown on the UI thread when the received token is not session-valid.
 */
final class AuthFailToast implements Runnable {
	final ShareAuthListener authListener;
	
	AuthFailToast(ShareAuthListener authListener) {
		this.authListener = authListener;
	}

	@Override
	public final void run() {
		Toast.makeText(this.authListener.activity, "认证失败", Toast.LENGTH_SHORT).show();
	}
}
