package com.zalrorix.dallanex.ui.scansms;

/**
 * @see AnimationStopThread
 */
final class AnimationStopTask implements Runnable {
	final AnimationStopThread thread;

	AnimationStopTask(final AnimationStopThread parent) {
		this.thread = parent;
	}

	@Override
	public final void run() {
		// Only a running animation is stopped, and its view's animation and drawing cache are
		// cleared. Otherwise nothing happens.
		if (this.thread.activity.scanAnimation.isRunning()) {
			this.thread.activity.scanAnimation.stop();
			this.thread.activity.scanAnimView.clearAnimation();
			this.thread.activity.scanAnimView.destroyDrawingCache();
		}
	}
}
