/*
 * Dialog button handler that starts a phone call through its owner's owner, to that object's
 * telNumber; ACTION_CALL dials at once and needs the call permission.
 */
package com.dallanex.creditpayment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallClickListener implements DialogInterface.OnClickListener {
	final PhoneQueryClickListener owner;

	CallClickListener(PhoneQueryClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(
				Intent.ACTION_CALL, Uri.parse("tel:" + owner.owner.telNumber));
		owner.owner.activity.startActivity(intent);
	}
}
