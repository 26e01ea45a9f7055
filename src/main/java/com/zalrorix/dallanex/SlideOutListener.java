package com.zalrorix.dallanex;

import android.view.animation.Animation;

/** The banner image drifts back in after drifting out. */
final class SlideOutListener implements Animation.AnimationListener {
	final YxbActivity activity;

	SlideOutListener(YxbActivity activity) {
		this.activity = activity;
	}

	public final void onAnimationEnd(Animation animation) {
		activity.runImage.startAnimation(activity.slideInAnim);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
