package com.zalrorix.dallanex.ui.scansms;

/**
 * AnimationStartTask runs once the window has focus.
 *
 */
final class AnimationStartTask implements Runnable {
	final AnimationStartThread thread;

	AnimationStartTask(final AnimationStartThread parent) {
		this.thread = parent;
	}

	@Override
	public final void run() {
		// Stopping first makes start() replay the frames from the beginning, even if the animation
		// was already running.
		if (this.thread.activity.scanAnimation.isRunning()) {
			this.thread.activity.scanAnimation.stop();
		}
		this.thread.activity.scanAnimation.start();
	}
}
