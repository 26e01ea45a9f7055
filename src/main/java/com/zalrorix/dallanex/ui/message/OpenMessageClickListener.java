/*
 * Handles the open entry of the long-press dialog: it closes the dialog and passes columns 1, 8
 * and 9 of the record at the holder's position to ViewMessageActivity.showOptionDialog.
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;

final class OpenMessageClickListener implements View.OnClickListener {

    OpenMessageClickListener(ItemLongPressListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        this.holder.adapter.actionDialog.dismiss();
        ViewMessageActivity.showOptionDialog(this.holder.adapter.activity, this.holder.adapter.activity.addressRecords.get(this.holder.position)[1],
        this.holder.adapter.activity.addressRecords.get(this.holder.position)[8], this.holder.adapter.activity.addressRecords.get(this.holder.position)[9]);
    }

    final ItemLongPressListener holder;
}
