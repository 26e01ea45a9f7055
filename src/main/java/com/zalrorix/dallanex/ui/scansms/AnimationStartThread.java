package com.zalrorix.dallanex.ui.scansms;

/**
 * AnimationStartThread is started when the window gains focus and restarts
 * the scan animation.
 *
 */
final class AnimationStartThread extends Thread {
	final DallanexScanSmsProcessActivity activity;

	AnimationStartThread(final DallanexScanSmsProcessActivity parent) {
		this.activity = parent;
	}

	@Override
	public final void run() {
		super.run();
		this.activity.mainHandler.post(new AnimationStartTask(this));
	}
}
