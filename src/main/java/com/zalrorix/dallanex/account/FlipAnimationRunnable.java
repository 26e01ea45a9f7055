/*
 * Runs the second half of a flip on contentLayout. It swaps which layout is visible according to
 * position, then starts a 500 ms decelerating rotation around the layout's center.
 */
package com.zalrorix.dallanex.account;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.zalrorix.dallanex.animation.FlipAnimation;

/**
 * 翻转动画后继处理
 */
final class FlipAnimationRunnable implements Runnable {
    final AccountLandActivity activity;
    private final int position;

    /**
     * 翻转动画后继处理
     */

    public FlipAnimationRunnable(AccountLandActivity accountLandActivity, int i) {
        this.activity = accountLandActivity;
        this.position = i;
    }

    @Override
    public final void run() {
        // The pivot is half the current width and height, so contentLayout must already be laid
        // out.
        float f = (float) activity.contentLayout.getWidth() / 2.0F;
        float f1 = (float) activity.contentLayout.getHeight() / 2.0F;
        FlipAnimation animation;
        // A position of 0 or more, as used by the avatar click, shows bottomLayout and rotates
        // from 270 to 360. A negative position, such as -1, shows overlayLayout and rotates from
        // 90 to 0.
        if (position >= 0) {
            activity.overlayLayout.setVisibility(View.GONE);
            activity.bottomLayout.setVisibility(View.VISIBLE);
            animation = new FlipAnimation(270F, 360F, f, f1, false);
        } else {
            activity.bottomLayout.setVisibility(View.GONE);
            activity.overlayLayout.setVisibility(View.VISIBLE);
            animation = new FlipAnimation(90F, 0.0F, f, f1, false);
        }
        animation.setDuration(500L);
        // setFillAfter keeps the final angle once the animation ends.
        animation.setFillAfter(true);
        animation.setInterpolator(new DecelerateInterpolator());
        activity.contentLayout.startAnimation(animation);
    }

}
