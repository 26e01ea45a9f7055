/*
 * Runnable that, when the handler runs it, calls SlidingActivity.requestBankInfo with the activity
 * held by its posting SlidingPostThread.
 */
package com.zalrorix.dallanex.ui.slidingmenu.activity;

final class SlidingUpdateRunnable implements Runnable {
	final SlidingPostThread thread;

	SlidingUpdateRunnable(SlidingPostThread postThread) {
		thread = postThread;
	}

	@Override
	public final void run() {
		SlidingActivity.requestBankInfo(thread.activity);
	}

}
