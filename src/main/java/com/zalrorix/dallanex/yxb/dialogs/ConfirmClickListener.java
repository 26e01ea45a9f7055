/*
 * Click handler for the single-button dialog. It dismisses the dialog first, then calls onConfirm
 * on the callback; with a null callback the click only dismisses.
 */
package com.zalrorix.dallanex.yxb.dialogs;

import android.view.View;

import com.zalrorix.dallanex.dialog.CustomDialog;

final class ConfirmClickListener implements View.OnClickListener {
    final CustomDialog dialog;
    final DialogCallback callback;

    ConfirmClickListener(CustomDialog dialog, DialogCallback listener) {
        this.dialog = dialog;
        callback = listener;
    }

    public final void onClick(View view) {
        dialog.dismiss();

        if (callback != null) {
            callback.onConfirm();
        }
    }
}
