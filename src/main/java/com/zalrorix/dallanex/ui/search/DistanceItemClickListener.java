/*
 * Handles a tap on a distance row. It closes the popup and, if the distance changed, updates the
 * shared range, the button label and the listener.
 */
package com.zalrorix.dallanex.ui.search;

import android.view.View;

final class DistanceItemClickListener implements View.OnClickListener {
    final BankSearchPanel host;

    DistanceItemClickListener(BankSearchPanel panel) {
        this.host = panel;
    }

    @Override
    public final void onClick(View v) {
        this.host.distancePopup.dismiss();
        Integer distance = (Integer) v.getTag();
        // The range is written before refreshDistanceText, which reads it. With no listener set,
        // the range is left unchanged.
        if (this.host.listener != null && SelectRangeActivity.getRange() != distance.intValue()) {
            SelectRangeActivity.setRange(distance.intValue());
            this.host.refreshDistanceText();
            this.host.listener.onDistanceSelected(distance.intValue());
        }
    }
}
