/*
 * Listens for the end of the first half of a flip and posts FlipAnimationRunnable, with the same
 * position, to contentLayout. The second half therefore runs on the UI thread after the current
 * animation pass.
 */
package com.zalrorix.dallanex.account;

import android.view.animation.Animation;

/**
 * 翻转动画结束监听
 */
final class FlipAnimationListener implements Animation.AnimationListener {
	final AccountLandActivity activity;
    private final int position;

	/**
	 * 翻转动画结束监听
	 */
	private FlipAnimationListener(AccountLandActivity accountLandActivity, int i) {
		this.activity = accountLandActivity;
		this.position = i;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	FlipAnimationListener(AccountLandActivity accountLandActivity, int i, byte b) {
		this(accountLandActivity, i);
	}

  @Override
  public final void onAnimationStart(Animation animation) {
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
      activity.contentLayout.post(new FlipAnimationRunnable(activity, position));
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }

}
