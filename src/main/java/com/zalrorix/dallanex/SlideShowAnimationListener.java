package com.zalrorix.dallanex;

import android.view.View;
import android.view.animation.Animation;

/**
 * Completes a show begun by an "up" scroll; restoring the footer marks the header as shown again.
 */
final class SlideShowAnimationListener implements Animation.AnimationListener {
	final SurroundPromoteSlideListener owner;

	SlideShowAnimationListener(SurroundPromoteSlideListener owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.activity.footerView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
