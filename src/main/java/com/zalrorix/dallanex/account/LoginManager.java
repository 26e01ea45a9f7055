package com.zalrorix.dallanex.account;

import android.app.Activity;

import org.zalrorix.framework.activity.ActivityStack;

/** Puts a screen that waits for a login result on the activity stack, keyed by its class name. */
public final class LoginManager {
	private static final LoginManager instance = new LoginManager();

	public static LoginManager getInstance() {
		return instance;
	}

	public void register(Activity activity) {
		ActivityStack.addActivity(activity.getClass().getName(), activity);
	}
}
