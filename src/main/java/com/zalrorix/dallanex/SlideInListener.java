package com.zalrorix.dallanex;

import android.view.animation.Animation;

/** The banner image drifts in and back out (SlideOutListener) in turn. */
final class SlideInListener implements Animation.AnimationListener {
	final YxbActivity activity;

	SlideInListener(YxbActivity activity) {
		this.activity = activity;
	}

	public final void onAnimationEnd(Animation animation) {
		activity.runImage.startAnimation(activity.slideOutAnim);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
