/*
 * Posted to the loader's Handler so the callback receives the downloaded drawable on that
 * Handler's thread.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

final class ImageDeliverRunnable implements Runnable {
	final ImageDownloadRunnable task;

	ImageDeliverRunnable(ImageDownloadRunnable imageDownloadRunnable) {
		task = imageDownloadRunnable;
	}

	@Override
	public final void run() {
		task.callback.onImageLoaded(task.drawable);
	}
}
