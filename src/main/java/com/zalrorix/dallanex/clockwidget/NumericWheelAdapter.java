package com.zalrorix.dallanex.clockwidget;

public class NumericWheelAdapter extends NumericRange {
	public NumericWheelAdapter(int minValue, int maxValue) {
		super(minValue, maxValue);
	}
}
