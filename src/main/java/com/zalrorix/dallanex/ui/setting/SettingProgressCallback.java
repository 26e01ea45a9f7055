/*
 * Runs when an update finishes and hides the settings badge, but only when the badge exists and
 * AppState.hasNewVersion is false.
 */
package com.zalrorix.dallanex.ui.setting;

import android.view.View;

import com.zalrorix.dallanex.AppState;

final class SettingProgressCallback implements UpdateCallback {
	@Override
	public final void onFinished() {
		if (activity.badgeView != null && !AppState.hasNewVersion) {
			activity.badgeView.setVisibility(View.GONE);
		}
	}

	SettingProgressCallback(DallanexSettingActivity activity) {
		this.activity = activity;
	}

	final DallanexSettingActivity activity;
}
