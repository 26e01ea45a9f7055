/*
 * Keeps billDay in step with the wheel when it changes outside a scroll; during a scroll
 * WheelScrollStateListener sets billDay at the end instead.
 */
package com.zalrorix.dallanex.ui.card;

import com.zalrorix.dallanex.clockwidget.WheelChangeListener;
import com.zalrorix.dallanex.clockwidget.WheelView;

final class WheelValueChangeListener implements WheelChangeListener {
    final DallanexCardInputActivity activity;
    final WheelView wheelView;
    
    WheelValueChangeListener(DallanexCardInputActivity activity, WheelView wheelView) {
        this.activity = activity;
        this.wheelView = wheelView;
    }
    
    @Override
    public final void onChanged() {
        if (!this.activity.hasChanged) {
            // Item 9 gives billDay 10.
            this.activity.billDay = this.wheelView.getCurrentItem() + 1;
        }
    }
}
