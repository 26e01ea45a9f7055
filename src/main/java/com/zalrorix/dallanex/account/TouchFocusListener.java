/*
 * Any touch on the watched view moves focus to the web view; returning false lets the touch go on
 * to the view's normal handling.
 */
package com.zalrorix.dallanex.account;

import android.view.MotionEvent;
import android.view.View;

final class TouchFocusListener implements View.OnTouchListener {
	final UserInfoDetailActivity activity;

	TouchFocusListener( final UserInfoDetailActivity a) {
		activity = a;
	}

	@Override
	public final boolean onTouch ( View v ,  MotionEvent e) {
		activity.webView.requestFocus();
		return false;
	}
	
}
