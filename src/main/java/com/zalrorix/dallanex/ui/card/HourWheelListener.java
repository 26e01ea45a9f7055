/*
 * Tracks a drag on the hour wheel of the alarm time picker. It raises the activity's shared scroll
 * flag while the wheel moves and, when it stops, stores the settled item as alarmHour with no
 * offset, so item 9 stores hour 9.
 */
package com.zalrorix.dallanex.ui.card;

import com.zalrorix.dallanex.clockwidget.WheelScrollListener;
import com.zalrorix.dallanex.clockwidget.WheelView;

final class HourWheelListener implements WheelScrollListener {
    final CardAlarmTracker owner;
    final WheelView wheel;

    HourWheelListener(CardAlarmTracker cardAlarmTracker, WheelView wheelView) {
        this.owner = cardAlarmTracker;
        this.wheel = wheelView;
    }

    @Override
    public final void onScrollStart() {
        this.owner.activity.isEnabledFlag = true;
    }

    @Override
    public final void onScrollEnd() {
        this.owner.activity.isEnabledFlag = false;
        this.owner.activity.alarmHour = this.wheel.getCurrentItem();
    }
}
