package com.zalrorix.dallanex;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zalrorix.dallanex.ui.surroundpromote.SelectCallback;

/**
 * footerLayout's visibility serves as the state flag: VISIBLE means the header is shown.
 */
final class SurroundPromoteSlideListener implements SelectCallback {
	final SurroundPromoteActivity activity;

	SurroundPromoteSlideListener(SurroundPromoteActivity activity) {
		this.activity = activity;
	}

	/**
	 * 上下翻动头部隐藏控制
	 */
	@Override
	public void onSelect(String action) {
		// action must not be null; values other than "down" and "up" are ignored.
		if (action.equals("down")) {
			if (activity.footerView.getVisibility() == View.VISIBLE) {
				// The footer is hidden at once so a repeated "down" does nothing; the header is
				// hidden only when the fade ends.
				activity.footerView.setVisibility(View.GONE);
				Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_top_out);		
				animation.setAnimationListener(new SlideHideAnimationListener(this));
				activity.headerView.startAnimation(animation);
				// Header buttons are disabled while the header is hidden and re-enabled when it is
				// shown.
				activity.bankNameButton.setClickable(false);
				activity.styleButton.setClickable(false);
				activity.sortButton.setClickable(false);
			}
		} else if (action.equals("up")) {
			if (activity.footerView.getVisibility() == View.GONE) {
				Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_top_in);		
				animation.setAnimationListener(new SlideShowAnimationListener(this));
				// The header is made visible and raised before the animation starts; the footer
				// returns only when it ends.
				activity.headerView.setVisibility(View.VISIBLE);
				activity.headerView.bringToFront();
				activity.bankNameButton.setClickable(true);
				activity.styleButton.setClickable(true);
				activity.sortButton.setClickable(true);
				activity.headerView.startAnimation(animation);
				activity.headerView.invalidate();
			}
		}
	}
}
