/*
 * Tracks the year wheel. dateChanged is true while the wheel scrolls, and birthYear is set when
 * scrolling ends.
 */
package com.zalrorix.dallanex.ui.personal.center;

import com.zalrorix.dallanex.clockwidget.WheelScrollListener;

final class ChooseBirthdayYearListener implements WheelScrollListener {
    final DallanexChooseBirthdayActivity activity;

    ChooseBirthdayYearListener(DallanexChooseBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStart() {
        this.activity.dateChanged = true;
    }

    @Override
    public final void onScrollEnd() {
        this.activity.dateChanged = false;
        // Index 0 maps to 1900, so index 95 gives 1995; the year is shown without padding.
        this.activity.birthYear = this.activity.yearWheel.getCurrentItem() + 1900;
        this.activity.yearText.setText(this.activity.birthYear + "");
    }
}
