package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zalrorix.dallanex.data.model.command.SmsCommandInfo;

/**
 * Opens the messaging app with a bank's SMS command written to its service number.
 */
public class CombankServiceLauncher {

	private final Activity activity;
	private final String from;

	public CombankServiceLauncher(Activity activity, String from) {
		this.activity = activity;
		this.from = from;
	}

	public void launch(SmsCommandInfo info) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + info.getNumber()));
		intent.putExtra("sms_body", info.getContent());
		intent.putExtra("from", from);
		activity.startActivity(intent);
	}
}
