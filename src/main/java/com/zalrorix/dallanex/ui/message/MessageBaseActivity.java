/*
 * Abstract base for message presenters that does nothing but pass the wrapped Activity up to
 * ActivityPresenter.
 */
package com.zalrorix.dallanex.ui.message;

import android.app.Activity;

import com.zalrorix.dallanex.ui.ActivityPresenter;

public abstract class MessageBaseActivity extends ActivityPresenter {

	public MessageBaseActivity(Activity activity) {
		super(activity);
	}

}
