/*
 * When the month wheel stops scrolling, stores its zero-based current item plus one as the
 * activity's selectedMonth, so item 0 becomes month 1. The start of a scroll is ignored.
 */
package com.zalrorix.dallanex.ui.card;

import com.zalrorix.dallanex.clockwidget.WheelScrollListener;
import com.zalrorix.dallanex.clockwidget.WheelView;

final class WheelScrollHandler implements WheelScrollListener {
	final WheelView wheel;
	final CardEditRowClickListener parent;
	
	WheelScrollHandler(CardEditRowClickListener parent, WheelView wheel) {
		this.parent = parent;
		this.wheel = wheel;
	}
	@Override
	public void onScrollStart() {
		//do nothing;
	}
	@Override
	public void onScrollEnd() {
		parent.activity.selectedMonth = wheel.getCurrentItem()+1;
	}
}
