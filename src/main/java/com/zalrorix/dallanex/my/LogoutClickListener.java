/*
 * Runs on the positive button of MyCollectActivity's relogin dialog. It first clears the stored
 * user info through AccountManager2, then starts AccountLandActivity with "show_handle" set to
 * false and "need_close" set to true.
 */
package com.zalrorix.dallanex.my;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalrorix.dallanex.account.AccountLandActivity;
import com.zalrorix.dallanex.account.AccountManager2;

final class LogoutClickListener implements
		DialogInterface.OnClickListener {
	final MyCollectActivity activity;

	LogoutClickListener(final MyCollectActivity activity
 ) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		AccountManager2.getInstance().clearUserInfo();

		Intent intent = new Intent(activity,
				AccountLandActivity.class);
		intent.putExtra("show_handle", false);
		intent.putExtra("need_close", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		activity.startActivity(intent);
	}
}
