/*
 * Closes the long-press dialog and, through the activity's data manager, deletes the records for
 * the address held in phoneArray[2].
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;

final class ResetSelectionClickListener implements View.OnClickListener {

    ResetSelectionClickListener(ItemLongPressListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        this.holder.adapter.actionDialog.dismiss();
        this.holder.adapter.activity.dataManager.deleteByAddress(this.holder.adapter.activity.phoneArray[2]);
        this.holder.adapter.activity.selectedAddresses.clear();
        this.holder.adapter.activity.selectedAddresses.add(this.holder.adapter.activity.phoneArray[0]);
        this.holder.adapter.activity.tempList.clear();
        this.holder.adapter.activity.tempList.add(this.holder.adapter.activity.phoneArray[1]);
        // Both lists are cleared again after the adds, so the click always ends with
        // selectedAddresses and tempList empty.
        this.holder.adapter.activity.selectedAddresses.clear();
        this.holder.adapter.activity.tempList.clear();
    }

    final ItemLongPressListener holder;
}
