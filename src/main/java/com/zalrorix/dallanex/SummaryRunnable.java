package com.zalrorix.dallanex;

/** Refreshes the latest-message row. */
final class SummaryRunnable implements Runnable {
	final YxbFirstTabActivity activity;

	SummaryRunnable(YxbFirstTabActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		YxbFirstTabActivity.showSmsSummary(activity);
	}
}
