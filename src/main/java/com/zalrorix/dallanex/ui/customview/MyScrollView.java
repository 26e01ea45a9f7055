/*
 * Scroll view that sorts touches into taps, drags and two-finger gestures. onInterceptTouchEvent
 * records the down position in raw screen coordinates and sets the shared
 * AppState.touchPointerCount. It lets small single-finger movements reach the children and
 * intercepts once the finger moves further or a second pointer goes down. onTouchEvent passes
 * events to ScrollView but catches IllegalArgumentException, and over-scroll is always disabled.
 */
package com.zalrorix.dallanex.ui.customview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.zalrorix.dallanex.AppState;

/**
 * @ClassName: MyScrollView
 * @Description: 自定义ScrollView类
 * 
 */

public class MyScrollView extends ScrollView {

	private int downX, downY;
	private int currentX, currentY;
	// 缩放距离
	private float pinchDistance;
	private Rect childRect = new Rect();
	private View childView;
	private Context context;
	public static boolean zooming = false; // 是否正在缩放
	public static boolean dragging = false; // 是否正在拖动
	public static boolean locked = false; // 是否锁定
	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Two pointers give the distance between them, e.g. 30 px across and 40 px down gives 50;
	 * otherwise it falls back to the vertical distance from the stored down point.
	 */
	private float getPinchDistance(MotionEvent event) {
		if (event.getPointerCount() == 2) {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return FloatMath.sqrt(x * x + y * y);
		} else {
			return Math.abs(currentY - downY);
		}
	}

	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			childView = getChildAt(0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// AppState.touchPointerCount records the touch mode: 1 for a single finger, 2 once a second
			// pointer goes down.
			AppState.touchPointerCount = 1;
			downX = (int) ev.getRawX();
			downY = (int) ev.getRawY();
			if (ev.getPointerCount() == 2) {
				pinchDistance = getPinchDistance(ev);
			}
			// The down also goes to ScrollView's own handler, so scrolling has a starting point if
			// the gesture is taken later; returning false lets children receive it too.
			onTouchEvent(ev);
			return false;
		case MotionEvent.ACTION_UP:// 平移手势
		case MotionEvent.ACTION_MOVE:// 平移手势
			currentX = (int) ev.getRawX();
			currentY = (int) ev.getRawY();
			if (AppState.touchPointerCount == 1) {
				// Movement under 10px across and under 20px down counts as a tap: ScrollView sees
				// the event but children keep it. Larger movement reaches the final return true
				// and intercepts.
				if (Math.abs(currentX - downX) < 10
						&& Math.abs(currentY - downY) < 20) {
					onTouchEvent(ev);
					return false;
				}
			} else {
				// With two pointers, every move and up is intercepted.
				return true;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			AppState.touchPointerCount = 2;
			if (getPinchDistance(ev) > 10) {
				pinchDistance = getPinchDistance(ev);
			}
			onTouchEvent(ev);
			return true;
		}
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		}catch(IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public void setOverScrollMode(int mode) {
		super.setOverScrollMode(OVER_SCROLL_NEVER);
	}

}
