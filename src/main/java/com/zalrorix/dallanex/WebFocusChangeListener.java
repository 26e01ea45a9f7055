/*
 * Keeps a view focused: whenever the view it listens to loses focus, the listener asks for focus
 * back at once.
 */
package com.zalrorix.dallanex;

import android.view.View;
import android.view.View.OnFocusChangeListener;

final class WebFocusChangeListener implements OnFocusChangeListener {
    private final ComWebBrowerActivity activity;

    WebFocusChangeListener(ComWebBrowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            v.requestFocus();
        }
    }
}
