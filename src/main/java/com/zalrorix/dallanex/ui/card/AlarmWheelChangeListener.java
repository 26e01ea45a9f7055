/*
 * Mirrors the wheel's selection into the alarm activity's selectedDay whenever the wheel changes
 * outside a scroll gesture.
 */
package com.zalrorix.dallanex.ui.card;

import com.zalrorix.dallanex.clockwidget.WheelChangeListener;
import com.zalrorix.dallanex.clockwidget.WheelView;

final class AlarmWheelChangeListener implements WheelChangeListener {
    final DallanexCardAlarmActivity activity;
    final WheelView wheel;

    AlarmWheelChangeListener(DallanexCardAlarmActivity dallanexCardAlarmActivity, WheelView wheelView) {
        this.activity = dallanexCardAlarmActivity;
        this.wheel = wheelView;
    }

    @Override
    public final void onChanged() {
        if (!this.activity.isEnabledFlag) {
            // Items are zero-based, so item 4 becomes day 5.
            this.activity.selectedDay = this.wheel.getCurrentItem() + 1;
        }
    }
}
