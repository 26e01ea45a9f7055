package com.zalrorix.dallanex.clockwidget;

public interface WheelScrollListener {
	void onScrollStart();

	void onScrollEnd();
}
