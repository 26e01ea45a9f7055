/*
 * Writes the year wheel's position into the edit activity's selectedYear when scrolling ends,
 * adding 1990 because index 0 is 1990. Scroll start does nothing.
 */
package com.zalrorix.dallanex.ui.card;

import com.zalrorix.dallanex.clockwidget.WheelScrollListener;
import com.zalrorix.dallanex.clockwidget.WheelView;

final class WheelYearListener implements WheelScrollListener {
	final WheelView wheel;
	final CardEditRowClickListener owner;

	WheelYearListener(CardEditRowClickListener owner, WheelView wheel) {
		this.owner = owner;
		this.wheel = wheel;
	}

	@Override
	public final void onScrollEnd() {
		owner.activity.selectedYear = wheel.getCurrentItem() + 1990;
	}

	@Override
	public final void onScrollStart() {
	}
}
