package com.zalrorix.dallanex.ui.card;

import com.zalrorix.dallanex.clockwidget.WheelScrollListener;
import com.zalrorix.dallanex.clockwidget.WheelView;

/**
 * Scroll listener for the month wheel that writes the chosen month back to the activity as
 * selectedMonth once scrolling stops.
 */
final class MonthWheelListener implements WheelScrollListener {
	final CardSettingClickListener outer;
	final WheelView wheel;
	MonthWheelListener(CardSettingClickListener outer, WheelView wheel) {
		this.outer = outer;
		this.wheel = wheel;
	}

	@Override
	public final void onScrollStart() {
	}
	@Override
	public final void onScrollEnd() {
		// Item indexes start at 0 for month 1, so item 11 gives 12.
		this.outer.activity.selectedMonth = (1 + this.wheel
				.getCurrentItem());
	}
}
