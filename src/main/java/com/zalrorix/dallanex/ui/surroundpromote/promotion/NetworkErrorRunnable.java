/*
 * Shows a short toast reporting a network transmission error, using the context held by the
 * listener's controller.
 */
package com.zalrorix.dallanex.ui.surroundpromote.promotion;

import android.widget.Toast;

/**
 * 网络错误提示
 */
final class NetworkErrorRunnable implements Runnable {
	final ShareRequestListener control;

	NetworkErrorRunnable(ShareRequestListener control) {
		this.control = control;
	}

	@Override
	public void run() {
		Toast.makeText(control.controller.context, "网络传输异常", Toast.LENGTH_SHORT).show();
	}
}
