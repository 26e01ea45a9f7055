/*
 * Receives a bank chosen in a picker, closes both the sending activity and any stored picker, and
 * writes the bank's id and name into the edit screen's label and card data.
 */
package com.zalrorix.dallanex.ui.card;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class BankPickerMessageHandler implements Handler.Callback {
	final DallanexCardEditActivity activity;
	
	BankPickerMessageHandler(DallanexCardEditActivity parent) {
		activity = parent;
	}
	@Override
	public boolean handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		String bankid = bundle.getString("bankid");
		String bankname = bundle.getString("bankname");
		((Activity) msg.obj).finish();
		if (activity.bankPickerActivity != null) {
			activity.bankPickerActivity.finish();
		}
		activity.bankNameView.setText(bankname);
		// The bank name is also stored as the card's holder name.
		activity.cardData.setHolderName(bankname);
		activity.cardData.setBankId(bankid);
		// Returning false tells the Handler that this callback did not consume the message.
		return false;
	}
}
