package com.zalrorix.dallanex;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalrorix.dallanex.ui.accountlogin.DallanexLoginActivity;

/** "Sign in before collecting": opens the login screen. */
final class LoginConfirmListener implements DialogInterface.OnClickListener {
	final YxbFirstTabActivity activity;

	LoginConfirmListener(YxbFirstTabActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, DallanexLoginActivity.class);
		intent.putExtra("entry_from", YxbFirstTabActivity.class.getName());
		activity.startActivity(intent);
	}
}
