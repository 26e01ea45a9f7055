package com.zalrorix.dallanex;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Sends the user to the home screen; the activity is not finished and stays in its task.
 */
final class HomeNavigationClickListener implements DialogInterface.OnClickListener {
	final DallaNexActivity activity;

	HomeNavigationClickListener(DallaNexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// NEW_TASK is required to start the home activity; setFlags replaces any earlier flags.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.addCategory(Intent.CATEGORY_HOME);
		activity.startActivity(intent);
	}
}
