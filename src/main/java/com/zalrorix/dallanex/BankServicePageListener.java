package com.zalrorix.dallanex;

import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.ScrollPageListener;

final class BankServicePageListener implements ScrollPageListener {
    final BankServiceActivity activity;

	BankServicePageListener(BankServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollPageChanged(int page) {
		LogWriter.printLog(Log.INFO, "BankServiceActivity", "page:" + String.valueOf(page));
		// A negative page is raised by exactly one, e.g. -1 becomes 0; -2 would still become -1.
		if (page < 0) {
			page++;
		}
		// The stored page and the checked indicator always take the same value.
		activity.currentPage = page;
		activity.indicatorGroup.check(page);
	}
}
