/*
 * Gives fragment.webView focus on every touch and sorts each finished gesture into a swipe or a
 * tap by its horizontal travel. A tap while fragment.togglable is showing hides it.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class FundPageSwipeTouchListener implements View.OnTouchListener {

    final FundPageFragment fragment;

    FundPageSwipeTouchListener(FundPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        fragment.webView.requestFocus();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so the measure is unaffected by the view
                // scrolling or moving.
                fragment.touchDownX = (int) event.getRawX();
                break;

            case MotionEvent.ACTION_UP:
                fragment.touchUpX = (int) event.getRawX();
                Log.i("yjh", "moving length is " + Math.abs(fragment.touchUpX - fragment.touchDownX));

                // More than 10 pixels of travel counts as a swipe: down at x 100 and up at 105 is
                // a tap, while up at 130 is a swipe.
                if (Math.abs(fragment.touchUpX - fragment.touchDownX) > 10) {
                    fragment.touchState = fragment.touchSwipe;
                } else {
                    fragment.touchState = fragment.touchTap;
                }
                break;

            default:
                break;
        }

        // touchState changes only on release. Returning true consumes the tap that hid the popup.
        boolean isTapped = false;
        if (fragment.touchState == fragment.touchTap && fragment.togglable != null && fragment.togglable.isShowing()) {
            fragment.togglable.hide();
            isTapped = true;
        }

        return isTapped;
    }
}
