package com.zalrorix.dallanex.clock;

import com.zalrorix.dallanex.clockwidget.WheelScrollListener;
import com.zalrorix.dallanex.clockwidget.WheelView;

final class TimeHourScrollListener implements WheelScrollListener {
	final AlarmSettingsClickListener parent;
	final WheelView wheel;

	TimeHourScrollListener(AlarmSettingsClickListener parent, WheelView wheel) {
		this.parent = parent;
		this.wheel = wheel;
	}

	@Override
	public void onScrollStart() {
		this.parent.activity.dirty = true;
	}

	@Override
	public void onScrollEnd() {
		this.parent.activity.dirty = false;
		// The hour wheel runs 0..23, so the index is the hour itself; item 7 means 07.
		this.parent.activity.hourValue = wheel.getCurrentItem();
	}
}
