package com.zalrorix.dallanex.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A card change found by a scan: shows the new record and card counts. */
final class CardReceiver extends BroadcastReceiver {
	final SettingActivity activity;

	CardReceiver(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SettingActivity.showScanResult(activity);
	}
}
