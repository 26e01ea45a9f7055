package com.zalrorix.dallanex.ui.card;

import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Folds the card area up: its top margin follows the animated value down to minus its height.
 */
final class UpListener implements ValueAnimator.AnimatorUpdateListener {

	final CardDetailActivity activity;
	final int listHeight;

	UpListener(CardDetailActivity activity, int listHeight) {
		this.activity = activity;
		this.listHeight = listHeight;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) activity.topCardDetail.getLayoutParams();
		lp.topMargin = ((Integer) animation.getAnimatedValue()).intValue() - activity.scrollHeight;
		activity.topCardDetail.setLayoutParams(lp);
	}
}
