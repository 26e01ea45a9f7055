package com.zalrorix.dallanex.ui.scansms;

/**
 * 确保界面不在前台时扫描动画终止
 * AnimationStopThread将在当窗口没有焦点的时候运行。
 *
 */
final class AnimationStopThread extends Thread {
	final DallanexScanSmsProcessActivity activity;

	AnimationStopThread(final DallanexScanSmsProcessActivity parent) {
		this.activity = parent;
	}

	@Override
	public final void run() {
		// Only posts AnimationStopTask to mainHandler, so the drawable changes on the main thread.
		super.run();
		this.activity.mainHandler.post(new AnimationStopTask(this));
	}
}
