/*
 * Handles a back click for the right fragment by stepping back in the fund web view's history, or
 * by hiding the sliding panel when there is no page to go back to.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final RightFragment fragment;

	BackClickListener(RightFragment rightFragment) {
		fragment = rightFragment;
	}

	@Override
	public final void onClick(View v) {
		if (fragment.fundWebView.canGoBack()) {
			fragment.fundWebView.goBack();
		} else {
			fragment.listener.hide();
		}
	}

}
