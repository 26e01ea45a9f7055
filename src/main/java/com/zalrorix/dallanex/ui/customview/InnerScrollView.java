/*
 * Scroll view placed inside an outer ScrollView held in scrollTarget, deciding on each move which
 * of the two scrolls. While this view can still scroll in the finger's direction it stops the
 * outer one from intercepting. At its top or bottom edge it releases the gesture to the outer
 * view. lastTouchY links the calls: it is set on down in onInterceptTouchEvent and updated on each
 * move in onTouchEvent.
 */
package com.zalrorix.dallanex.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class InnerScrollView extends ScrollView {
	int lastTouchY;

	int touchSlop = 10;

	public ScrollView scrollTarget;

	private int scrollState = 0;

	public InnerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void setDisallowIntercept(boolean disallowIntercept) {
		// The flag is inverted: false blocks the outer view from intercepting, true lets it
		// intercept again.
		scrollTarget.requestDisallowInterceptTouchEvent(!disallowIntercept);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		if (scrollTarget == null) {
			return super.onInterceptTouchEvent(ev);
		}

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastTouchY = (int) ev.getY();
			setDisallowIntercept(false);
			return super.onInterceptTouchEvent(ev);
		} else {

			if (ev.getAction() == MotionEvent.ACTION_UP) {
				setDisallowIntercept(true);
			} else {
				if (ev.getAction() == MotionEvent.ACTION_MOVE) {

				}
			}
			return super.onInterceptTouchEvent(ev);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		View innerView = getChildAt(0);
		if (scrollTarget != null && ev.getAction() == MotionEvent.ACTION_MOVE) {
			// surface is the largest scrollY, the child's height minus this view's height; the
			// view needs a child for this.
			int surface = innerView.getMeasuredHeight() - getMeasuredHeight();
			int scrollY = getScrollY();
			int ry = (int) ev.getY();
			// A rising y means the finger moves down, which scrolls content toward the top.
			if (lastTouchY < ry) {
				if (scrollY <= 0) {// 已经到顶部，不拦截，让外部滚动
					setDisallowIntercept(true);
					return false;
				} else {
					// 不让外部滚动
					setDisallowIntercept(false);
				}
			} else if (lastTouchY > ry) {
				if (scrollY >= surface) {// 已经到低部，不拦截，让外部滚动
					setDisallowIntercept(true);
					return false;
				} else {
					setDisallowIntercept(false);
				}
			}
			lastTouchY = ry;
		}
		return super.onTouchEvent(ev);
	}
}
