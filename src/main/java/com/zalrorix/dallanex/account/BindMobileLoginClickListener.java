/*
 * Positive button of the bind screen's re-login dialog. It clears the stored user info and opens
 * AccountLandActivity with the show_handle extra set to false.
 */
package com.zalrorix.dallanex.account;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

final class BindMobileLoginClickListener implements OnClickListener {
	final BindMobileNumberActivity activity;

	BindMobileLoginClickListener(BindMobileNumberActivity bindMobileNumberActivity) {
		this.activity = bindMobileNumberActivity;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		AccountManager2.getInstance().clearUserInfo();
		Intent landIntent = new Intent(activity,
				AccountLandActivity.class);
		landIntent.putExtra("show_handle",
				false);
		// FLAG_ACTIVITY_NO_USER_ACTION keeps the current activity from receiving onUserLeaveHint
		// for this switch.
		landIntent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		activity.startActivity(landIntent);
	}
}
