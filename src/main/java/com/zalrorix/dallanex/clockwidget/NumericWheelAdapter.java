package com.zalrorix.dallanex.clockwidget;

/** A wheel of days of the month: each label is the number followed by 日. */
public class NumericWheelAdapter extends NumericRange {
	public NumericWheelAdapter(int minValue, int maxValue) {
		super(minValue, maxValue);
	}

	@Override
	public String getItem(int index) {
		String item = super.getItem(index);
		return item == null ? null : item + "日";
	}
}
