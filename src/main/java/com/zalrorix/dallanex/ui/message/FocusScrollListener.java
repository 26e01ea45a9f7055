/*
 * When the watched view gains focus, reschedules the activity's refreshTask to run 300 ms later on
 * uiHandler; losing focus does nothing.
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;

/** 获得焦点时延迟执行 refreshTask */
final class FocusScrollListener implements android.view.View.OnFocusChangeListener {
	final ViewMessageActivity activity;

	FocusScrollListener(ViewMessageActivity viewMessageActivity) {
		super();
		activity = viewMessageActivity;
	}

	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			// Removing any pending run first means rapid focus changes leave only one scheduled
			// run.
			activity.uiHandler.removeCallbacks(activity.refreshTask);
			activity.uiHandler.postDelayed(activity.refreshTask, 300L);
		}
	}
}
