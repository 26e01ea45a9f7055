/*
 * Click listener that finishes the ActivityDialog it was built with and ignores the clicked view.
 */
package com.zalrorix.dallanex.dialog;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final ActivityDialog activity;

	DismissClickListener(ActivityDialog activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
