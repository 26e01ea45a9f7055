package com.zalrorix.dallanex;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/** An alarm saved on the settings page: the list shows it and the bank list closes. */
final class LoadSetResultCallback implements Handler.Callback {
	final RepayClockActivity activity;
	final Activity caller;

	LoadSetResultCallback(RepayClockActivity activity, Activity caller) {
		this.activity = activity;
		this.caller = caller;
	}

	@Override
	public boolean handleMessage(Message msg) {
		activity.refreshAlarms();
		activity.adapter.notifyDataSetChanged();
		if (caller != null) {
			caller.finish();
		}
		return true;
	}
}
