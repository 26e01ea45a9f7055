/*
 * Handles a bank lookup result message by opening navigation for the bank id and name read from
 * its data bundle; unlike the id handler, it has no fallback for an empty id.
 */
package com.zalrorix.dallanex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class BankNameMessageHandler implements Handler.Callback {
	
	private final BankServiceActivity activity;

	BankNameMessageHandler(BankServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		String bankId = bundle.getString("bankid");
		String bankName = bundle.getString("bankname");
		BankServiceActivity.openNavi(activity, bankId, bankName);
		return false;
	}

}
