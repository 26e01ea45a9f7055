package com.zalrorix.dallanex.ui.setting;

import com.zalrorix.dallanex.card.SmsCardCreator;

/** Scans the SMS inbox off the UI thread; always ends with the -1 message. */
final class SmsScanRunnable implements Runnable {
	final SettingActivity activity;
	final SmsCardCreator scanner;

	SmsScanRunnable(SettingActivity activity, SmsCardCreator scanner) {
		this.activity = activity;
		this.scanner = scanner;
	}

	@Override
	public void run() {
		try {
			scanner.scanSms(activity.scanTask, "setting");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			activity.scanTask.sendEmptyMessage(-1);
		}
	}
}
