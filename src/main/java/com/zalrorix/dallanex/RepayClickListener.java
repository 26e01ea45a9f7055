package com.zalrorix.dallanex;

import android.content.Intent;
import android.view.View;

/** The repay-clock row opens the repay reminders. */
final class RepayClickListener implements View.OnClickListener {
	final YxbFirstTabActivity activity;

	RepayClickListener(YxbFirstTabActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, RepayClockActivity.class));
	}
}
