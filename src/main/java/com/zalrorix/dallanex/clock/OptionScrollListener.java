package com.zalrorix.dallanex.clock;

import com.zalrorix.dallanex.clockwidget.WheelScrollListener;
import com.zalrorix.dallanex.clockwidget.WheelView;

final class OptionScrollListener implements WheelScrollListener {
	final loadsetActivity activity;
	final WheelView wheel;

	OptionScrollListener(loadsetActivity activity, WheelView wheel) {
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
		// Stores the item's text, not its index. Change events during the scroll are ignored
		// through dirty.
		activity.dayValue = wheel.getItemText(wheel.getCurrentItem());
	}
}
