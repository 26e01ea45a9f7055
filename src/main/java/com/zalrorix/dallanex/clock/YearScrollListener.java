package com.zalrorix.dallanex.clock;

import com.zalrorix.dallanex.clockwidget.NumericRange;
import com.zalrorix.dallanex.clockwidget.WheelScrollListener;
import com.zalrorix.dallanex.clockwidget.WheelView;

final class YearScrollListener implements WheelScrollListener {
	final loadsetActivity activity;
	final WheelView yearWheel;
	final WheelView dayWheel;

	YearScrollListener(loadsetActivity activity, WheelView yearWheel, WheelView dayWheel) {
		this.activity = activity;
		this.yearWheel = yearWheel;
		this.dayWheel = dayWheel;
	}

	@Override
	public void onScrollStart() {
		activity.dirty = true;
	}

	@Override
	public void onScrollEnd() {
		activity.dirty = false;
		// The item text must be a plain decimal year, or parseInt throws.
		activity.yearValue = yearWheel.getItemText(yearWheel.getCurrentItem());
		int i = Integer.parseInt(activity.yearValue);
		// Gregorian leap-year rule: 2000 and 2024 are leap years, 1900 is not.
		if ((i % 4 == 0) && (i % 100 != 0) || (i % 400 == 0)) {
			if (activity.monthValue == 2) {
				if (dayWheel.getCurrentItem() + 1 == 30) {
					dayWheel.setCurrentItem(dayWheel.getCurrentItem() + 1);
				}
				// In a leap year only February's range is replaced, with 29 days.
				dayWheel.setAdapter(new NumericRange(1, 29));
			}
		} else {
			if (activity.monthValue == 2) {
				if (dayWheel.getCurrentItem() + 1 == 29) {
					dayWheel.setCurrentItem(dayWheel.getCurrentItem() + 1);
				}
				// In other years February gets 28 days.
				dayWheel.setAdapter(new NumericRange(1, 28));
			} else if (activity.monthValue == 4 || activity.monthValue == 6
					|| activity.monthValue == 9 || activity.monthValue == 11) {
				// April, June, September and November get 30 days. All other months get 31.
				dayWheel.setAdapter(new NumericRange(1, 30));
			} else {
				dayWheel.setAdapter(new NumericRange(1, 31));
			}
		}
	}
}
