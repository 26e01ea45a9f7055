/*
 * When the watched view loses focus, focus is handed back to the activity's web view; gaining
 * focus does nothing.
 */
package com.zalrorix.dallanex.account;

import android.view.View;

final class FocusChangeListener implements View.OnFocusChangeListener{
	final UserInfoDetailActivity activity;

	FocusChangeListener( final UserInfoDetailActivity a) {
		activity = a;
	}

	@Override
	public final void onFocusChange (final View v , final boolean hasFocus) {
		if ( !hasFocus ) {
			activity.webView.requestFocus();
		}
	}
}
