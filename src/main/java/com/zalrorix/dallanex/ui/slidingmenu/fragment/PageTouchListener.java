/*
 * Drives the card list from raw touches. A one-finger downward drag while pageScroll is at the top
 * nudges cardListLayout down, and lifting that finger lets it be laid out again. A two-finger
 * gesture compares the pointer distance at its start with the latest one and, on release, calls
 * animateCardList with true for a spread or false for a pinch. AppState.touchPointerCount
 * remembers across events whether the gesture used two fingers.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zalrorix.dallanex.AppState;

final class PageTouchListener implements View.OnTouchListener {

    final HomeCardFragment fragment;

    PageTouchListener(HomeCardFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;

        // Masking with ACTION_MASK drops the pointer index.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                fragment.cardOffset = (int) event.getRawY();
                // Every new gesture starts as one-finger; ACTION_POINTER_DOWN or a two-pointer
                // move raises this to 2.
                AppState.touchPointerCount = 1;
                fragment.isBackCardShown = true;

                if (event.getPointerCount() == 2) {
                    fragment.touchStartY = HomeCardFragment.getPointerDistance(fragment, event);
                    fragment.lastPinchDistance = fragment.touchStartY;
                    fragment.isLoading = true;
                }
                break;

            case MotionEvent.ACTION_UP:
                fragment.isLoading = false;
                fragment.isBackCardShown = false;

                // requestLayout makes the parent lay the list out again, replacing the positions
                // set by layout() during the drag.
                if (AppState.touchPointerCount == 1) {
                    fragment.cardListLayout.requestLayout();
                } else if (event.getPointerCount() == 2 || AppState.touchPointerCount == 2) {
                    // touchLastY is the latest distance minus the start distance. A start of 100
                    // and an end of 180 give 80, a spread that takes the first branch. A change
                    // within 3 either way animates nothing but still resets the count.
                    if (fragment.touchLastY > 3) {
                        HomeCardFragment.animateCardList(fragment,
                                fragment.cardListLayout,
                                fragment.cardList.size(),
                                true,
                                AppState.lastIndex);
                        AppState.lastIndex = 0;
                    } else if (fragment.touchLastY < -3) {
                        HomeCardFragment.animateCardList(fragment,
                                fragment.cardListLayout,
                                fragment.cardList.size(),
                                false,
                                AppState.lastIndex);
                        AppState.lastIndex = 1;
                    }
                    AppState.touchPointerCount = 0;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 2) {
                    // The first two-finger move seeds the start distance, unless
                    // ACTION_POINTER_DOWN already did.
                    if (!fragment.isLoading) {
                        Log.i("AAA", "双手指操作");
                        fragment.touchStartY = HomeCardFragment.getPointerDistance(fragment, event);
                        fragment.lastPinchDistance = fragment.touchStartY;
                        AppState.touchPointerCount = 2;
                        fragment.isLoading = true;
                    }

                    // Distances of 10 or less are ignored and leave touchLastY unchanged.
                    if (HomeCardFragment.getPointerDistance(fragment, event) > 10f) {
                        fragment.touchStartX = HomeCardFragment.getPointerDistance(fragment, event);
                        fragment.touchLastY = fragment.touchStartX - fragment.touchStartY;
                        fragment.lastPinchDistance = fragment.touchStartX;
                    }
                    consumed = true;
                } else if (event.getPointerCount() == 1) {
                    if (!fragment.isBackCardShown) {
                        fragment.isBackCardShown = true;
                        fragment.cardOffset = (int) event.getRawY();
                    }

                    // The drag moves the list only while the page is scrolled to the top.
                    if (fragment.pageScroll.getScrollY() == 0) {
                        fragment.cardCount = (int) event.getRawY();
                        // cardOffset holds the previous event's y, so this is the travel since the
                        // last move. Going from 200 to 215 is more than 10 and shifts the list 15
                        // pixels down, while 200 to 205 does not.
                        if (fragment.cardCount - fragment.cardOffset > 10) {
                            fragment.cardListLayout.layout(
                                    0,
                                    fragment.cardListLayout.getTop() + 15,
                                    fragment.cardListLayout.getRight(),
                                    fragment.cardListLayout.getBottom() + 15);
                        }
                    }
                    fragment.cardOffset = (int) event.getRawY();
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                AppState.touchPointerCount = 2;
                if (HomeCardFragment.getPointerDistance(fragment, event) > 10f) {
                    fragment.touchStartY = HomeCardFragment.getPointerDistance(fragment, event);
                    fragment.lastPinchDistance = fragment.touchStartY;
                    fragment.isLoading = true;
                }
                consumed = true;
                break;

            default:
                consumed = true;
                break;
        }

        // Returning false lets the view's own handling see downs, ups and one-finger moves;
        // two-finger moves, extra pointers and other actions are consumed.
        return consumed;
    }
}
