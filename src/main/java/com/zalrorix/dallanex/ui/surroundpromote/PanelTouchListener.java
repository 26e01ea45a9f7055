/*
 * Feeds each touch on the panel view to the panel's gesture detector while touch is enabled,
 * returning false so the view still gets the event; with touch disabled the event is consumed.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * {@link Panel} 的触摸监听，把触摸事件交给手势检测器处理，
 * 手势检测器未处理的抬起事件会启动面板动画。
 */
final class PanelTouchListener implements View.OnTouchListener {

	final Panel panel;
	
	PanelTouchListener(final Panel panel) {
		this.panel = panel;
	}
	
	/**
	 * {@inheritDoc}
	 * @return 面板禁止触摸时返回 {@code true}，否则返回 {@code false}。
	 */
	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		if (!panel.touchDisabled) {
			final int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN && panel.bringToFrontOnTouch) {
				panel.bringToFront();
			}
			if (!panel.gestureDetector.onTouchEvent(event)) {
				// An up event the detector did not handle, such as a tap or a declined fling,
				// schedules message 2000, which prepares the animation before running it.
				if (action == MotionEvent.ACTION_UP) { // 手指抬起
					final long now = SystemClock.uptimeMillis();
					panel.animationStartTime = now;
					panel.nextFrameTime = now + 16L;
					panel.startScrolling();
					panel.handler.removeMessages(1000);
					panel.handler.removeMessages(2000);
					panel.handler.sendMessageAtTime(panel.handler.obtainMessage(2000), panel.nextFrameTime); // 先准备再执行动画
				}
			}
			return false;
		} else {
			return true;
		}
	}
}
