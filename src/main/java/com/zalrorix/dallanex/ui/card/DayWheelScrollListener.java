/*
 * Sets isEditing while the day wheel scrolls, which stops DayWheelChangeListener from updating
 * selectedDay mid-scroll. At scroll end it clears the flag and stores the settled item plus one as
 * selectedDay.
 */
package com.zalrorix.dallanex.ui.card;

import com.zalrorix.dallanex.clockwidget.WheelScrollListener;
import com.zalrorix.dallanex.clockwidget.WheelView;

final class DayWheelScrollListener
    implements WheelScrollListener
{

    final DallanexCardDetailActivity activity;
    final WheelView wheel;

    DayWheelScrollListener(DallanexCardDetailActivity activity, WheelView wheel)
    {
        this.activity = activity;
        this.wheel = wheel;
    }

    @Override
    public final void onScrollStart()
    {
        activity.isEditing = true;
    }

    @Override
    public final void onScrollEnd()
    {
        activity.isEditing = false;
        activity.selectedDay = 1 + wheel.getCurrentItem();
    }
}
