/*
 * Back-button handler for the detail page. It steps the embedded web view back through its
 * history, and closes the activity once no earlier page remains.
 */
package com.zalrorix.dallanex.account;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final UserInfoDetailActivity activity;

	BackClickListener( final UserInfoDetailActivity a) {
		activity = a;
	}

	@Override
	public final void onClick(View v) {
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		} else {
			activity.finish();
		}
	}
}
