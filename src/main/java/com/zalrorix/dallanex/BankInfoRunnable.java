package com.zalrorix.dallanex;

/** Refreshes the repay-clock row from the banks' alarms. */
final class BankInfoRunnable implements Runnable {
	final YxbFirstTabActivity activity;

	BankInfoRunnable(YxbFirstTabActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.refreshClockInfo();
	}
}
