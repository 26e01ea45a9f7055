/*
 * Handles the copy entry of a message's long-press dialog: it closes the dialog, puts column 1 of
 * the record at the holder's position on the clipboard, and confirms with a short toast.
 */
package com.zalrorix.dallanex.ui.message;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

final class CopyMessageClickListener implements View.OnClickListener {

    CopyMessageClickListener(ItemLongPressListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        this.holder.adapter.actionDialog.dismiss();
        ((ClipboardManager) this.holder.adapter.activity.getSystemService(Context.CLIPBOARD_SERVICE))
        .setText(this.holder.adapter.activity.addressRecords.get(this.holder.position)[1]);
        Toast.makeText(this.holder.adapter.activity, "复制成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Supplies the adapter, its dialog and activity, and the row position that each click reads.
     */
    final ItemLongPressListener holder;
}
