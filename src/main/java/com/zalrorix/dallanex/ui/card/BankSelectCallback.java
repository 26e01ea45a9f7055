package com.zalrorix.dallanex.ui.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * The bank picked in the bank list: the picker closes and the editor takes the bank as a bank
 * result.
 */
final class BankSelectCallback implements Handler.Callback {

	final CardEditActivity activity;

	BankSelectCallback(CardEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.obj instanceof Activity) {
			((Activity) msg.obj).finish();
		}
		Intent data = new Intent();
		data.putExtra("bankid", bundle.getString("bankid"));
		data.putExtra("bankname", bundle.getString("bankname"));
		activity.onActivityResult(2, 1, data);
		return false;
	}
}
