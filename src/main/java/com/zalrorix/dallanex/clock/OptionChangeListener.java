package com.zalrorix.dallanex.clock;

import com.zalrorix.dallanex.clockwidget.WheelChangeListener;
import com.zalrorix.dallanex.clockwidget.WheelView;

final class OptionChangeListener implements WheelChangeListener {
    final loadsetActivity activity;
    final WheelView wheel;

    OptionChangeListener(loadsetActivity activity, WheelView wheel) {
        this.activity = activity;
        this.wheel = wheel;
    }

    @Override
    public void onChanged() {
        // Only records the value while no scroll is running. During a scroll, OptionScrollListener
        // stores it once the scroll ends.
        if (!activity.dirty) {
        	activity.dayValue = wheel.getItemText(wheel.getCurrentItem());
        }
    }
}
