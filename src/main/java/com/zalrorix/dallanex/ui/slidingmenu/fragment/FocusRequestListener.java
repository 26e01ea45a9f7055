/*
 * Whenever the watched view loses focus, gives focus back to the fragment's fund web view so that
 * it keeps getting input.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.view.View;

final class FocusRequestListener implements View.OnFocusChangeListener {
	final RightFragment fragment;

	FocusRequestListener(RightFragment rightFragment) {
		fragment = rightFragment;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            fragment.fundWebView.requestFocus();
        }
    }
}
