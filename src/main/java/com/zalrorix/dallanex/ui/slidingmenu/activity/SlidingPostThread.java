/*
 * Thread whose run posts one SlidingUpdateRunnable to the activity's uiHandler, moving that work
 * onto the handler's thread.
 */
package com.zalrorix.dallanex.ui.slidingmenu.activity;

final class SlidingPostThread extends Thread {
	final SlidingActivity activity;

	SlidingPostThread(SlidingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.uiHandler.post(new SlidingUpdateRunnable(this));
	}
}
