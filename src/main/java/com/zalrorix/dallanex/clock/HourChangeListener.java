package com.zalrorix.dallanex.clock;

import com.zalrorix.dallanex.clockwidget.WheelChangeListener;
import com.zalrorix.dallanex.clockwidget.WheelView;

final class HourChangeListener implements WheelChangeListener {
	final loadsetActivity activity;
	final WheelView wheel;

	HourChangeListener(loadsetActivity activity, WheelView wheel) {
		this.activity = activity;
		this.wheel = wheel;
	}

	@Override
	public void onChanged() {
		// Skipped while a scroll is running. HourScrollListener stores the final value when the
		// scroll ends.
		if (!activity.dirty) {
			activity.selectedDay = wheel.getCurrentItem() + 1;
		}
	}
}
