package com.zalrorix.dallanex;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/** The bank picked in the bank list opens the alarm settings for it. */
final class BankSearchResultCallback implements Handler.Callback {
	final RepayClockActivity activity;

	BankSearchResultCallback(RepayClockActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		Bundle data = msg.getData();
		RepayClockActivity.openLoadSettings(activity, (Activity) msg.obj, data.getString("bankid"),
				data.getString("bankname"));
		return true;
	}
}
