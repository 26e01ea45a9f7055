/*
 * Finishes the AppRecommendActivity it was built with whenever the view it is attached to is
 * clicked; it holds no other state.
 */
package com.zalrorix.dallanex.ui.setting;

import android.view.View;

/**
 * 点击时关闭AppRecommendActivity的监听器
 */
final class BackClickListener implements View.OnClickListener {

	final AppRecommendActivity owner;

	BackClickListener(AppRecommendActivity activity) {
		super();
		this.owner = activity;
	}

	/**
	 * 关闭Activity
	 * @param v 被点击的View
	 */
	@Override
	public final void onClick(final View v) {
		owner.finish();
	}
}
