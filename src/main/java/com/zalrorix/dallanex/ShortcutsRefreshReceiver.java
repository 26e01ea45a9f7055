/*
 * Broadcast receiver that rebuilds the shortcuts page when it fires: it reinitialises the title
 * bar and views of the activity it was built with, then may scroll back to the top.
 */
package com.zalrorix.dallanex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrorix.dallanex.ui.collection.ShortcutsManager;

final class ShortcutsRefreshReceiver extends BroadcastReceiver {

	private final ShortcutsActivity activity;

	private ShortcutsRefreshReceiver(ShortcutsActivity argActivity) {
		activity = argActivity;
	}

	// Package-visible constructor through which ShortcutsActivity creates the receiver
	ShortcutsRefreshReceiver(ShortcutsActivity argActivity, byte argUnused) {
		this(argActivity);
	}

	@Override
	public void onReceive(Context argContext, Intent argIntent) {
		activity.initTitleBar();

		activity.initViews();
		// The scroll happens only when ShortcutsManager reports zero or fewer shortcuts; with any
		// shortcuts left, the scroll position is kept.
		if (ShortcutsManager.getShortcutCount() <= 0) {
			activity.scrollToTop();
		}
	}
}
