/*
 * Handles clicks on the back button of the profile editor by calling confirmExitIfChanged, which
 * either closes the screen or asks before discarding edits.
 */
package com.zalrorix.dallanex.my;

import android.view.View;

/**
 * Activity后退按钮监听
 */
final class BackClickListener implements View.OnClickListener {
	final EditMyInfoActivity activity;

	BackClickListener(final EditMyInfoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// 检查是否有未保存的修改
		activity.confirmExitIfChanged();
	}
}
