/*
 * Whenever the watched view loses focus, focus is handed back to fragment.webView; gaining focus
 * does nothing.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.view.View;

final class FocusRetainListener implements View.OnFocusChangeListener {

    final FundPageFragment fragment;

    FocusRetainListener(FundPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            fragment.webView.requestFocus();
        }
    }
}
