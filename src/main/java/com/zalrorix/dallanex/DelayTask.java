package com.zalrorix.dallanex;

import android.content.Intent;

import java.util.TimerTask;

/**
 * One poll of the data-processing page: while the SMS scan runs the totals are read again; once it
 * has finished the page opens its "dest_class" (if any) and closes.
 */
final class DelayTask extends TimerTask {
	final MyMoneyDataProcessActivity activity;

	DelayTask(MyMoneyDataProcessActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.isFinishing()) {
			return;
		}
		if (!CopySysSmsThread.scanFinished) {
			activity.loadTotals();
			return;
		}
		if (activity.destClassName != null) {
			Intent intent = new Intent();
			intent.setClassName(activity, activity.destClassName);
			activity.startActivity(intent);
		}
		activity.finish();
	}
}
