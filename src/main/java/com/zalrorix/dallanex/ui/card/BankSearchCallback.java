package com.zalrorix.dallanex.ui.card;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * A bank picked for an alarm without a card: the picker closes and the alarm page opens for it.
 */
final class BankSearchCallback implements Handler.Callback {

	final MyCardsActivity activity;

	BankSearchCallback(MyCardsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.obj instanceof Activity) {
			((Activity) msg.obj).finish();
		}
		MyCardsActivity.startClockSetting(activity, bundle.getString("bankid"), bundle.getString("bankname"), -1L, false);
		return false;
	}
}
