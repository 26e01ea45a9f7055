package com.zalrorix.dallanex.clock;

import com.zalrorix.dallanex.clockwidget.WheelScrollListener;
import com.zalrorix.dallanex.clockwidget.WheelView;

final class HourScrollListener implements WheelScrollListener {
	final loadsetActivity activity;
	final WheelView wheel;

	HourScrollListener(loadsetActivity activity, WheelView wheel) {
		this.activity = activity;
		this.wheel = wheel;
	}

	@Override
	public void onScrollStart() {
		activity.dirty = true;
	}

	@Override
	public void onScrollEnd() {
		activity.dirty = false;
		// The wheel index is zero-based, so item 0 becomes selectedDay 1.
		activity.selectedDay = wheel.getCurrentItem() + 1;
	}
}
