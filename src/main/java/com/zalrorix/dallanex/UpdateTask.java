package com.zalrorix.dallanex;

import java.util.TimerTask;

/** A timed retry of YxbTabActivity's update download. */
final class UpdateTask extends TimerTask {
	final YxbTabActivity activity;

	UpdateTask(YxbTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.downLoadApk();
	}
}
