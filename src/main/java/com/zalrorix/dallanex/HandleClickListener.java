package com.zalrorix.dallanex;

import android.view.View;

/** Closes the first-run hint handle. */
final class HandleClickListener implements View.OnClickListener {
	final YxbFirstTabActivity activity;

	HandleClickListener(YxbFirstTabActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.handleView.setVisibility(View.GONE);
	}
}
