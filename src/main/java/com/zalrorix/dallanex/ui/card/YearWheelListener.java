package com.zalrorix.dallanex.ui.card;

import com.zalrorix.dallanex.clockwidget.WheelScrollListener;
import com.zalrorix.dallanex.clockwidget.WheelView;

/**
 * Scroll listener for the year wheel that writes the chosen year back to the activity as
 * selectedYear once scrolling stops.
 */
final class YearWheelListener implements WheelScrollListener {
	final CardSettingClickListener outer;
	final WheelView wheel;
	YearWheelListener(CardSettingClickListener outer, WheelView wheel) {
		this.outer = outer;
		this.wheel = wheel;
	}

	@Override
	public final void onScrollStart() {
	}
	@Override
	public final void onScrollEnd() {
		// The wheel starts at 1990, so item 0 gives 1990 and item 35 gives 2025.
		this.outer.activity.selectedYear = (1990 + this.wheel
				.getCurrentItem());
	}
}
