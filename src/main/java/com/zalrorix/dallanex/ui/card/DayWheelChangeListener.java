/*
 * Keeps selectedDay in step with the day wheel while it is not being dragged: item index 14 gives
 * day 15. During a scroll isEditing is true, and DayWheelScrollListener sets the day when the
 * scroll ends.
 */
package com.zalrorix.dallanex.ui.card;

import com.zalrorix.dallanex.clockwidget.WheelChangeListener;
import com.zalrorix.dallanex.clockwidget.WheelView;

final class DayWheelChangeListener
    implements WheelChangeListener
{

    final DallanexCardDetailActivity activity;
    final WheelView wheel;

    DayWheelChangeListener(DallanexCardDetailActivity activity, WheelView wheel)
    {
        this.activity = activity;
        this.wheel = wheel;
    }

    @Override
    public final void onChanged()
    {
        if(!activity.isEditing)
            activity.selectedDay = 1 + wheel.getCurrentItem();
    }
}
