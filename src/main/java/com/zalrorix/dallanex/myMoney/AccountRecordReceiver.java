package com.zalrorix.dallanex.myMoney;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrorix.dallanex.myMoney.model.AccountQuery;

/**
 * A record deleted or edited on the detail screen, or a new record from an SMS, reloads the
 * currency page on show.
 */
final class AccountRecordReceiver extends BroadcastReceiver {
	final AccountRecordActivity activity;

	AccountRecordReceiver(AccountRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.galleryItems == null || activity.galleryItems.isEmpty()) {
			return;
		}
		int index = Math.min(activity.currentIndex, activity.galleryItems.size() - 1);
		activity.loadTask = new AccountLoadTask(activity, intent.getAction());
		activity.loadTask.execute(new AccountQuery[] { (AccountQuery) activity.galleryItems.get(index) });
	}
}
