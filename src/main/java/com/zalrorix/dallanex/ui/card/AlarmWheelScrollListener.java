/*
 * Brackets a scroll gesture on the alarm day wheel. A shared flag is raised at the start and
 * cleared at the end, and the settled item is then stored as a one-based selectedDay.
 */
package com.zalrorix.dallanex.ui.card;

import com.zalrorix.dallanex.clockwidget.WheelScrollListener;
import com.zalrorix.dallanex.clockwidget.WheelView;

final class AlarmWheelScrollListener implements WheelScrollListener {
    final DallanexCardAlarmActivity activity;
    final WheelView wheel;

    AlarmWheelScrollListener(DallanexCardAlarmActivity dallanexCardAlarmActivity, WheelView wheelView) {
        this.activity = dallanexCardAlarmActivity;
        this.wheel = wheelView;
    }

    @Override
    public final void onScrollStart() {
        // While this flag is set, the change listener skips its per-item updates until the drag
        // ends.
        this.activity.isEnabledFlag = true;
    }

    @Override
    public final void onScrollEnd() {
        this.activity.isEnabledFlag = false;
        this.activity.selectedDay = this.wheel.getCurrentItem() + 1;
    }
}
