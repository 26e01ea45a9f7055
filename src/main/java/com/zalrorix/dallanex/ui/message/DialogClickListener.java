package com.zalrorix.dallanex.ui.message;

import android.view.View;

/**
 * Confirm dialog buttons. Positive deletes by phoneArray[2], or leaves selection mode; negative
 * only dismisses.
 */
final class DialogClickListener implements View.OnClickListener {
    final ViewMessageActivity activity;

    DialogClickListener(ViewMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (view == this.activity.positiveButton) {
            if (!this.activity.inSelectionMode) {
                // selectedAddresses and tempList are always empty once this branch ends.
                this.activity.dataManager.deleteById(this.activity.phoneArray[2]);
                this.activity.selectedAddresses.clear();
                this.activity.selectedAddresses.add(this.activity.phoneArray[0]);
                this.activity.tempList.clear();
                this.activity.tempList.add(this.activity.phoneArray[1]);
                this.activity.selectedAddresses.clear();
                this.activity.tempList.clear();
                this.activity.confirmDialog.dismiss();
            } else {
                ViewMessageActivity.refreshAfterDelete(this.activity);
                this.activity.confirmDialog.dismiss();
            }
        } else if (view == this.activity.negativeButton) {
            this.activity.confirmDialog.dismiss();
        }
    }
}
