package com.zalrorix.dallanex.clockwidget;

public class NumericRange {
	private final int minValue;
	private final int maxValue;

	public NumericRange(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public int getMinValue() {
		return minValue;
	}

	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	public String getItem(int index) {
		return index >= 0 && index < getItemsCount() ? Integer.toString(minValue + index) : null;
	}
}
