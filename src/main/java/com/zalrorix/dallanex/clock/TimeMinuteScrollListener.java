package com.zalrorix.dallanex.clock;

import com.zalrorix.dallanex.clockwidget.WheelScrollListener;
import com.zalrorix.dallanex.clockwidget.WheelView;

final class TimeMinuteScrollListener implements WheelScrollListener
{
    final AlarmSettingsClickListener owner;
    final WheelView wheel;

    TimeMinuteScrollListener(AlarmSettingsClickListener owner, WheelView wheel)
    {
        this.owner = owner;
        this.wheel = wheel;
    }

    /**
     * minuteValue is read only once scrolling stops, so intermediate positions are never stored.
     * dirty stays true while a scroll is in progress.
     */
    public final void onScrollEnd()
    {
        owner.activity.dirty = false;
        owner.activity.minuteValue = wheel.getCurrentItem();
    }

    public final void onScrollStart()
    {
        owner.activity.dirty = true;
    }
}
