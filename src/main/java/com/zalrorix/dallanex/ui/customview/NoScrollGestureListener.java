package com.zalrorix.dallanex.ui.customview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** A mostly vertical drag is the list's own; a sideways one is left to the parent pager. */
final class NoScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	final NoScrollListView list;

	NoScrollGestureListener(NoScrollListView list) {
		this.list = list;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		boolean vertical = Math.abs(distanceY) >= Math.abs(distanceX);
		list.getParent().requestDisallowInterceptTouchEvent(vertical);
		return vertical;
	}
}
