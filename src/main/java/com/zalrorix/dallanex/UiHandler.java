package com.zalrorix.dallanex;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler of the data-processing page (first flash: start the SMS copy and read the
 * totals; refresh mark: count the shown numbers up) and of YxbActivity (announce the update notice
 * carried in msg.obj, which its YxbMessageReceiver shows).
 */
final class UiHandler extends Handler {
	private final MyMoneyDataProcessActivity processActivity;
	private final Activity owner;

	UiHandler(Activity activity) {
		super(Looper.getMainLooper());
		processActivity = activity instanceof MyMoneyDataProcessActivity ? (MyMoneyDataProcessActivity) activity : null;
		owner = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (processActivity != null) {
			if (processActivity.isFinishing()) {
				return;
			}
			if (msg.what == 19830424) {
				if (!AppState.smsCopyStarted) {
					processActivity.startCopySms();
				}
				processActivity.loadTotals();
			} else if (msg.what == 19850412) {
				processActivity.refreshCounts();
			}
		} else if (msg.obj != null && !owner.isFinishing()) {
			owner.sendBroadcast(new Intent("show notification").putExtra("content", msg.obj.toString()));
		}
	}
}
