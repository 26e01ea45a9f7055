/*
 * Tracks the day wheel. dateChanged is true while the wheel scrolls; when scrolling ends, the
 * chosen day is stored in birthDay and shown two digits wide.
 */
package com.zalrorix.dallanex.ui.personal.center;

import android.widget.TextView;

import com.zalrorix.dallanex.clockwidget.WheelScrollListener;

final class ChooseBirthdayDayListener implements WheelScrollListener {
    final DallanexChooseBirthdayActivity activity;

    ChooseBirthdayDayListener(DallanexChooseBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStart() {
        this.activity.dateChanged = true;
    }

    @Override
    public final void onScrollEnd() {
        this.activity.dateChanged = false;
        // Wheel items are zero-based, so index 4 gives day 5, shown as "05", and index 11 gives
        // 12, shown unchanged.
        this.activity.birthDay = this.activity.dayWheel.getCurrentItem() + 1;
        String str = "";
        TextView textView = this.activity.dayText;
        if (this.activity.birthDay < 10) {
            str = "0";
        }
        textView.setText(String.valueOf(str) + this.activity.birthDay);
    }
}
