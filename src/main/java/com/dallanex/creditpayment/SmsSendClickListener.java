/*
 * Confirm handler that opens a messaging app addressed to the owner's smsNumber, with smsContent
 * prefilled as the body. ACTION_SENDTO only opens a composer, so the user still sends the message.
 */
package com.dallanex.creditpayment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class SmsSendClickListener implements DialogInterface.OnClickListener {
	final SmsQueryClickListener owner;

	SmsSendClickListener(SmsQueryClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(
				Intent.ACTION_SENDTO, Uri.parse("smsto:" + owner.owner.smsNumber));
		intent.putExtra("sms_body", owner.owner.smsContent);
		owner.owner.activity.startActivity(intent);
	}
}
