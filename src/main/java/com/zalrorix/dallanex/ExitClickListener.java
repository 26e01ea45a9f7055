package com.zalrorix.dallanex;

import android.app.Activity;
import android.content.DialogInterface;

import org.zalrorix.framework.activity.ActivityStack;

final class ExitClickListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	ExitClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ActivityStack.exitApp(activity);
	}
}
