/*
 * Base holder that keeps the constructor's Activity in a public field for subclasses.
 */
package com.zalrorix.dallanex.ui;

import android.app.Activity;

public abstract class ActivityPresenter {
	public Activity activity = null;

	public ActivityPresenter(Activity activity) {
		this.activity = activity;
	}
}
