package com.zalrorix.dallanex.clockwidget;

public interface WheelChangeListener {
	void onChanged();
}
