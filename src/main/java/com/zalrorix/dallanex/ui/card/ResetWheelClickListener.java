/*
 * Cancels the day wheel dialog after restoring billDay from savedBillDay, so any scrolling done in
 * the dialog is discarded.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;

final class ResetWheelClickListener implements View.OnClickListener {
    final DallanexCardInputActivity activity;
    
    ResetWheelClickListener(DallanexCardInputActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(View view) {
        this.activity.billDay = this.activity.savedBillDay;
        this.activity.wheelDialog.cancel();
    }
}
