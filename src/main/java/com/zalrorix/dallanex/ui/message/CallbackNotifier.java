/*
 * Runs on the handler's thread and hands a finished download's drawable and URL to that task's
 * callback.
 */
package com.zalrorix.dallanex.ui.message;

/**
 * 通知器
 * 
 */
final class CallbackNotifier implements Runnable {
	final DownloadTask task;

	CallbackNotifier(DownloadTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		this.task.callback.onImageLoaded(this.task.drawable, this.task.url);
	}
}
