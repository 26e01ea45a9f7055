/*
 * Tracks the month wheel. dateChanged is true while the wheel scrolls; when scrolling ends, the
 * chosen month is stored in birthMonth and shown two digits wide.
 */
package com.zalrorix.dallanex.ui.personal.center;

import android.widget.TextView;

import com.zalrorix.dallanex.clockwidget.WheelScrollListener;

final class ChooseBirthdayMonthListener implements WheelScrollListener {
    final DallanexChooseBirthdayActivity activity;

    ChooseBirthdayMonthListener(DallanexChooseBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStart() {
        this.activity.dateChanged = true;
    }

    @Override
    public final void onScrollEnd() {
        this.activity.dateChanged = false;
        // The zero-based index plus one gives the month: index 0 is month 1, shown as "01", and
        // index 9 is month 10, shown as "10" with no padding.
        this.activity.birthMonth = this.activity.monthWheel.getCurrentItem() + 1;
        String str = "";
        TextView textView = this.activity.monthText;
        if (this.activity.birthMonth < 10) {
            str = "0";
        }
        textView.setText(String.valueOf(str) + this.activity.birthMonth);
    }
}
