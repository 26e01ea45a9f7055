/*
 * Dismisses the time picker dialog without saving, clearing skipResult first as the confirm path
 * also does.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;

final class TimeCancelClickListener implements View.OnClickListener {
    final CardAlarmTracker owner;

    TimeCancelClickListener(CardAlarmTracker cardAlarmTracker) {
        this.owner = cardAlarmTracker;
    }

    @Override
    public final void onClick(View v) {
        this.owner.activity.skipResult = false;
        this.owner.activity.dialogB.cancel();
    }
}
