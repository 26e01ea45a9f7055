package com.zalrorix.dallanex.clock;

import com.zalrorix.dallanex.clockwidget.NumericRange;
import com.zalrorix.dallanex.clockwidget.WheelScrollListener;
import com.zalrorix.dallanex.clockwidget.WheelView;

final class MonthScrollListener implements WheelScrollListener {
	final loadsetActivity activity;
	final WheelView monthWheel;
	final WheelView dayWheel;

	MonthScrollListener(loadsetActivity activity, WheelView monthWheel, WheelView dayWheel) {
		this.activity = activity;
		this.monthWheel = monthWheel;
		this.dayWheel = dayWheel;
	}

	@Override
	public void onScrollStart() {
		activity.dirty = true;
	}

	@Override
	public void onScrollEnd() {
		activity.dirty = false;
		// Item 0 is January, stored as monthValue 1.
		activity.monthValue = monthWheel.getCurrentItem() + 1;
		if (activity.monthValue == 2) {
			// 润年
			int i = Integer.parseInt(activity.yearValue);
			if ((i % 4 == 0) && (i % 100 != 0) || (i % 400 == 0)) {
				if (dayWheel.getCurrentItem() + 1 == 30) {
					dayWheel.setCurrentItem(dayWheel.getCurrentItem() + 1);
				}
				dayWheel.setAdapter(new NumericRange(1, 29));
			} else {
				if (dayWheel.getCurrentItem() + 1 == 29) {
					dayWheel.setCurrentItem(dayWheel.getCurrentItem() + 1);
				}
				dayWheel.setAdapter(new NumericRange(1, 28));
			}
			// After the range shrinks to February's, a day still reading 30 or 31 is moved back
			// two items. For example, item 29 (day 30) becomes item 27 (day 28).
			if (dayWheel.getCurrentItem() + 1 == 31 || dayWheel.getCurrentItem() + 1 == 30) {
				dayWheel.setCurrentItem(dayWheel.getCurrentItem() - 2);
			}
		} else if (activity.monthValue == 4 || activity.monthValue == 6
				|| activity.monthValue == 9 || activity.monthValue == 11) {
			if (dayWheel.getCurrentItem() + 1 == 31) {
				dayWheel.setCurrentItem(dayWheel.getCurrentItem() + 1);
			}
			// 30-day months: April, June, September, November. Every other month except February
			// gets 31.
			dayWheel.setAdapter(new NumericRange(1, 30));
		} else {
			if (dayWheel.getCurrentItem() + 1 == 30) {
				dayWheel.setCurrentItem(dayWheel.getCurrentItem() + 1);
			}
			dayWheel.setAdapter(new NumericRange(1, 31));
		}
	}
}
