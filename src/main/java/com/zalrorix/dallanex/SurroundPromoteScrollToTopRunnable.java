/*
 * Runnable that sets the promotion list's selection to position 0 when it runs, bringing the first
 * item back to the top.
 */
package com.zalrorix.dallanex;

final class SurroundPromoteScrollToTopRunnable implements Runnable {

	final SurroundPromoteActivity activity;

	SurroundPromoteScrollToTopRunnable(SurroundPromoteActivity argActivity) {
		activity = argActivity;
	}

	@Override
	public void run() {
		activity.listView.setSelection(0);
	}
}
