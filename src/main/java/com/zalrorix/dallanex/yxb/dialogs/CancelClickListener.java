/*
 * Click handler for a dialog's left button. It dismisses the dialog first, then calls onCancel on
 * the callback; with a null callback the click only dismisses.
 */
package com.zalrorix.dallanex.yxb.dialogs;

import android.view.View;

import com.zalrorix.dallanex.dialog.CustomDialog;

final class CancelClickListener implements View.OnClickListener {
    final CustomDialog dialog;
    final DialogCallback callback;

    CancelClickListener(CustomDialog dialog, DialogCallback listener) {
        this.dialog = dialog;
        this.callback = listener;
    }

    public final void onClick(View view) {
        dialog.dismiss();

        if (callback != null) {
            callback.onCancel();
        }
    }
}
