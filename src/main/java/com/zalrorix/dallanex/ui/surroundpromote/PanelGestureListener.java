/*
 * Turns gestures on a Panel into panel motion by writing straight into the panel's fields. onDown
 * resets the drag totals and the recorded positions and times. Each onScroll sets TRACKING,
 * updates the bounded drag offset and shifts the last sample into prev. onFling uses those two
 * samples to compute its own velocity and starts the animation through the panel's handler. The -1
 * markers written in onDown tell onFling whether a previous sample exists.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * {@link Panel} 的手势监听：拖动时面板跟随手指，快速滑动时启动面板动画。
 */
final class PanelGestureListener implements GestureDetector.OnGestureListener {

	final Panel panel;
	
	float accumulatedX; // 本次拖动在水平方向上的累计位移
	
	float accumulatedY; // 本次拖动在竖直方向上的累计位移
	
	PanelGestureListener(final Panel panel) {
		this.panel = panel;
	}
	
	/**
	 * {@inheritDoc}
	 * @return 始终返回 {@code true}。
	 */
	@Override
	public final boolean onDown(final MotionEvent event) {
		accumulatedX = accumulatedY = 0.0f;
		panel.prevRawX = panel.lastRawX = panel.prevRawY = panel.lastRawY = -1.0f; // 清空记录的坐标
		panel.prevEventTime = panel.lastEventTime = -1.0f; // 清空记录的事件时间
		panel.onGestureDown();
		return true;
	}

	@Override
	public final void onLongPress(final MotionEvent event) {
		;
	}

	/**
	 * {@inheritDoc}
	 * @return 始终返回 {@code true}。
	 */
	@Override
	public final boolean onScroll(final MotionEvent event1,
			 final MotionEvent event2, final float distanceX, final float distanceY) {
		panel.state = PanelState.TRACKING; // 面板处于跟随手指状态
		float xOffset = 0.0f, yOffset = 0.0f;
		// GestureDetector reports distanceX as previous minus current position, so subtracting it
		// adds up the finger's movement: moving right by 10 px gives distanceX -10 and
		// accumulatedX 10.
		if (panel.orientation != 1) {
			// 水平方向拖动
			accumulatedX -= distanceX;
			if (panel.position == 2) {
				// 位移限制在面板宽度范围内
				xOffset = Panel.clamp(accumulatedX, -panel.contentWidth, 0);
			} else {
				xOffset = Panel.clamp(accumulatedX, 0, panel.contentWidth);
			}
		} else {
			// 竖直方向拖动
			accumulatedY -= distanceY;
			if (panel.position == 0) {
				// 位移限制在面板高度范围内
				yOffset = Panel.clamp(accumulatedY, -panel.contentHeight, 0);
			} else {
				yOffset = Panel.clamp(accumulatedY, 0, panel.contentHeight);
			}
		}
		// 保存面板当前的跟随位移
		if (xOffset != panel.trackX || yOffset != panel.trackY) {
			panel.trackX = xOffset;
			panel.trackY = yOffset;
		}
		panel.invalidate(); // 重绘面板
		// The last sample is shifted into prev before the new one is stored, so after two scrolls
		// prev and last hold the two newest positions and times.
		panel.prevRawX = panel.lastRawX; // 上一次的 X 坐标
		panel.prevRawY = panel.lastRawY; // 上一次的 Y 坐标
		panel.prevEventTime = panel.lastEventTime; // 上一次的事件时间
		panel.lastRawX = event2.getRawX(); // 本次的 X 坐标
		panel.lastRawY = event2.getRawY(); // 本次的 Y 坐标
		panel.lastEventTime = event2.getEventTime(); // 本次的事件时间
		return true;
	}

	@Override
	public final void onShowPress(final MotionEvent event) {
		;
	}

	/**
	 * {@inheritDoc}
	 * @return 速度足够大并启动了面板动画时返回 {@code true}。
	 */
	@Override
	public final boolean onFling(final MotionEvent event1, final MotionEvent event2,
			float velocityX, float velocityY) {
		boolean shouldScroll = false;

		panel.state = PanelState.FLYING;
		
		// 没有上一次拖动的记录时，以按下事件计算速度（每秒像素数）
		if (panel.prevRawX == -1 && panel.prevRawY == -1) {
			// onDown sets prev to -1 and the first onScroll copies that -1 into prev, so after a
			// single scroll the speed runs from the down event: last X 300 and down X 200 at 40 ms
			// apart give 100 / 40 * 1000 = 2500 px/s.
			velocityX = (panel.lastRawX - event1.getRawX()) / (panel.lastEventTime - event1.getEventTime()) * 1000f;
			velocityY = (panel.lastRawY - event1.getRawY()) / (panel.lastEventTime - event1.getEventTime()) * 1000f;
		} else {
			velocityX = (panel.lastRawX - panel.prevRawX) / (panel.lastEventTime - panel.prevEventTime) * 1000f;
			velocityY = (panel.lastRawY - panel.prevRawY) / (panel.lastEventTime - panel.prevEventTime) * 1000f;
		}
		
		// 按面板方向取对应的速度
		panel.velocity = panel.orientation != 1 ? velocityX : velocityY;
		// 速度足够大时才启动动画
		if (Math.abs(panel.velocity) > 50.0F) {
			// 按速度方向决定动画速度的符号
			panel.animatedVelocity = panel.velocity > 0.0f ? panel.maximumVelocity : -panel.maximumVelocity;
			// The first frame is scheduled 16 ms after the start time; both message codes are
			// removed first so only the new 1000 message stays pending.
			panel.animationStartTime = SystemClock.uptimeMillis();
			panel.nextFrameTime = panel.animationStartTime + 16L;
			panel.startScrolling();
			// 移除旧的动画消息并发送新的动画消息
			panel.handler.removeMessages(1000);
			panel.handler.removeMessages(2000);
			panel.handler.sendMessageAtTime(panel.handler.obtainMessage(1000), panel.nextFrameTime);
			shouldScroll = true;
		}
		return shouldScroll;
	}

	@Override
	public final boolean onSingleTapUp(final MotionEvent event) {
		return false;
	}
}
