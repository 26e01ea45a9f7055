/*
 * Tracks wheel scrolling for the day picker. hasChanged stays true while a scroll runs, which
 * makes WheelValueChangeListener skip updates, and at scroll end billDay takes the settled item.
 */
package com.zalrorix.dallanex.ui.card;

import com.zalrorix.dallanex.clockwidget.WheelScrollListener;
import com.zalrorix.dallanex.clockwidget.WheelView;

final class WheelScrollStateListener implements WheelScrollListener {
    final DallanexCardInputActivity activity;
    final WheelView wheelView;
    
    WheelScrollStateListener(DallanexCardInputActivity activity, WheelView wheelView) {
        this.activity = activity;
        this.wheelView = wheelView;
    }
    
    @Override
    public final void onScrollStart() {
        this.activity.hasChanged = true;
    }
    
    @Override
    public final void onScrollEnd() {
        this.activity.hasChanged = false;
        // Items are zero-based, so item 0 gives day 1.
        this.activity.billDay = this.wheelView.getCurrentItem() + 1;
    }
}
