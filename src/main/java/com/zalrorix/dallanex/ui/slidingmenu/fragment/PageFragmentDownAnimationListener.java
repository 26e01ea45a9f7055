/*
 * Ends one card's slide animation by moving the view for real: a view animation changes only the
 * drawing, so onAnimationEnd clears it and lays the view out at the shifted top. The listeners
 * share the fragment's scrollPosition counter; when it reaches count, the last one relays out the
 * card list and resets the counter.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.zalrorix.dallanex.AppState;

final class PageFragmentDownAnimationListener implements Animation.AnimationListener {
            final HomeCardFragment fragment;
            final View view;
            final int type;
            final boolean upDown;
            final int p;
            final int count;

            PageFragmentDownAnimationListener(HomeCardFragment fragment, View view, int type, boolean upDown, int p, int count) {
                this.fragment = fragment;
                this.view = view;
                this.type = type;
                this.upDown = upDown;
                this.p = p;
                this.count = count;
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                fragment.scrollPosition++;
                int left = view.getLeft();

                int top = view.getTop();
                // Only type 0 with upDown false (shift up) and a nonzero type with upDown true
                // (shift down) move the view, by p-1 times AppState.pageIndex; e.g. p 3, pageIndex
                // 200 and top 500 give 100 or 900.
                if(type == 0){
                    if (!upDown) {
                        top -= ((p-1) * AppState.pageIndex);
                    } else {
                        top += 0;
                    }
                } else {
                    if (upDown) {
                        top += ((p-1) * AppState.pageIndex) ;
                    } else {
                        top += 0;
                    }
                }
                int right = left + view.getWidth();

                int bottom = top + view.getHeight();
                view.clearAnimation();
                view.layout(left, top, right, bottom);

                if (fragment.scrollPosition == count) {

                    fragment.cardListLayout.requestLayout();
                    HomeCardFragment.resetScrollPosition(fragment);

                }
            }

        }
