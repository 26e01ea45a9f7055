package com.zalrorix.dallanex.ui.card;

import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Brings the card area back down: its top margin goes from minus its height to 0.
 */
final class DownListener implements ValueAnimator.AnimatorUpdateListener {

	final CardDetailActivity activity;
	final int listHeight;

	DownListener(CardDetailActivity activity, int listHeight) {
		this.activity = activity;
		this.listHeight = listHeight;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) activity.topCardDetail.getLayoutParams();
		lp.topMargin = ((Integer) animation.getAnimatedValue()).intValue() - activity.scrollHeight - 2;
		activity.topCardDetail.setLayoutParams(lp);
	}
}
