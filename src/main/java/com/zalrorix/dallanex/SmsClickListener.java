package com.zalrorix.dallanex;

import android.content.Intent;
import android.view.View;

/** The message row opens the SMS box. */
final class SmsClickListener implements View.OnClickListener {
	final YxbFirstTabActivity activity;

	SmsClickListener(YxbFirstTabActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, MessageActivity.class));
	}
}
