/*
 * On every broadcast it receives, it rebuilds the activity's shortcuts and pages, and it also
 * rebuilds the page indicators when the indicator group exists.
 */
package com.zalrorix.dallanex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播通知刷新
 * 
 */
final class RefreshReceiver extends BroadcastReceiver {
	
	private final BankServiceActivity activity;

	private RefreshReceiver(BankServiceActivity activity) {
		this.activity = activity;
	}

	RefreshReceiver(BankServiceActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.initShortcuts();
		activity.refreshPages();
		if (activity.indicatorGroup != null) {
			// Old indicator views are removed first, so that rebuilding does not add a second set.
			activity.indicatorGroup.removeAllViews();
			activity.buildIndicators();
		}
	}

}
