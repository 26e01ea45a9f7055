package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells taps from swipes on the web view, so that a tap can dismiss the togglable popup.
 */
final class SwipeTouchListener2 implements View.OnTouchListener {

    final PageFragment2 fragment;

    SwipeTouchListener2(PageFragment2 f) {
        super();
        this.fragment = f;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        fragment.webView.requestFocus();

        switch (event.getAction() & 255) {
            case 0:
                fragment.slideOffset = (int) event.getRawX();
                break;

            case 1:
                fragment.slideLimit = (int) event.getRawX();
                Log.i("yjh", "moving length is " + Math.abs(fragment.slideLimit - fragment.slideOffset));

                // More than 10 px of horizontal travel between down and up counts as a swipe.
                if (Math.abs(fragment.slideLimit - fragment.slideOffset) > 10) {
                    fragment.currentMode = fragment.modeOne;
                } else {
                    fragment.currentMode = fragment.modeTwo;
                }
                break;

            default:
                break;
        }

        // state changes only on release. Returning true consumes the tap that hid the popup.
        boolean isTapped = false;
        if (fragment.currentMode == fragment.modeTwo && fragment.togglable != null && fragment.togglable.isShowing()) {
            fragment.togglable.hide();
            isTapped = true;
        }

        return isTapped;
    }
}
