/*
 * Works the same way as the hour wheel, but for minutes: the shared flag is set during the drag
 * and the final item becomes alarmMinute, so item 5 stores minute 5.
 */
package com.zalrorix.dallanex.ui.card;

import com.zalrorix.dallanex.clockwidget.WheelScrollListener;
import com.zalrorix.dallanex.clockwidget.WheelView;

final class MinuteWheelListener implements WheelScrollListener {
    final CardAlarmTracker owner;
    final WheelView wheel;

    MinuteWheelListener(CardAlarmTracker cardAlarmTracker, WheelView wheelView) {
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
        this.owner.activity.alarmMinute = this.wheel.getCurrentItem();
    }
}
