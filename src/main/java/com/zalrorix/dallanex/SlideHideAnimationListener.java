package com.zalrorix.dallanex;

import android.view.View;
import android.view.animation.Animation;

/**
 * Completes the hide begun by a "down" scroll by hiding the header after the fade-out.
 */
final class SlideHideAnimationListener implements Animation.AnimationListener {
    final SurroundPromoteSlideListener owner;

	SlideHideAnimationListener(SurroundPromoteSlideListener owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.activity.headerView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
