/*
 * Same flow as the down listener but with the full p as multiplier: each animation end bumps the
 * fragment's shared scrollPosition, clears the view animation and lays the view out at its shifted
 * top, since a view animation moves only the drawing. When scrollPosition reaches count, the card
 * list is relaid out and the counter reset.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.zalrorix.dallanex.AppState;

final class PageFragmentUpAnimationListener implements Animation.AnimationListener {
            final HomeCardFragment fragment;
            final View view;
            final int type;
            final boolean upDown;
            final int p;
            final int count;

            PageFragmentUpAnimationListener(HomeCardFragment fragment, View view, int type, boolean upDown, int p, int count) {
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
                // Type 0 with upDown false moves up by p times AppState.pageIndex, and a nonzero
                // type with upDown true moves down; e.g. p 2, pageIndex 200 and top 500 give 100
                // or 900.
                if(type == 0){
                    if (!upDown) {
                        top -= (p * AppState.pageIndex);
                    } else {
                        top += 0;
                    }
                } else {
                    if (upDown) {
                        top += (p*AppState.pageIndex) ;
                    } else {
                        top += 0;
                    }
                }
                int right = left + view.getWidth();
                // right and bottom keep the view's size at the new top.
                int bottom = top + view.getHeight();
                view.clearAnimation();
                view.layout(left, top, right, bottom);

                if (fragment.scrollPosition == count) {
                    fragment.cardListLayout.requestLayout();
                    HomeCardFragment.resetScrollPosition(fragment);
                }
            }

        }
