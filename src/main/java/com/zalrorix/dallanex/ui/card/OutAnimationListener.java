package com.zalrorix.dallanex.ui.card;

import android.view.animation.Animation;

/**
 * After a removed card's row has slid out, the list reloads.
 */
final class OutAnimationListener implements Animation.AnimationListener {

	final MyCardsActivity activity;

	OutAnimationListener(MyCardsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.animatedView = null;
		activity.loadCards();
		activity.updateEmptyState();
	}
}
