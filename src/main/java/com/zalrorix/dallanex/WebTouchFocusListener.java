/*
 * Gives the touched view focus on every touch event.
 */
package com.zalrorix.dallanex;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class WebTouchFocusListener implements OnTouchListener {
    private final ComWebBrowerActivity activity;

    WebTouchFocusListener(ComWebBrowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.requestFocus();
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }
}
