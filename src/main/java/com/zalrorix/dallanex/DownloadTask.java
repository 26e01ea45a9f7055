package com.zalrorix.dallanex;

import java.util.TimerTask;

/** A timed retry of YxbActivity's update: installs the downloaded apk or downloads it again. */
final class DownloadTask extends TimerTask {
	final YxbActivity activity;

	DownloadTask(YxbActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		YxbActivity.installOrDownloadUpdate(activity);
	}
}
