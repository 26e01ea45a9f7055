/*
 * Runnable that scrolls the activity's scrollView to (0, 0), since the constructor fixes both
 * offsets at zero.
 */
package com.zalrorix.dallanex;

final class ShortcutsScrollRunnable implements Runnable {

	private final int scrollX, scrollY;

	private final ShortcutsActivity activity;

	ShortcutsScrollRunnable(ShortcutsActivity activity) {
		scrollX = 0;
		scrollY = 0;

		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.scrollTo(scrollX, scrollY);
	}
}
