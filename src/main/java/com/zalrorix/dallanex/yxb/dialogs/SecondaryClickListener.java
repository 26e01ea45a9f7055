package com.zalrorix.dallanex.yxb.dialogs;

import android.view.View;

import com.zalrorix.dallanex.dialog.CustomDialog;

/**
 * Attached to the right button. It dismisses, then calls onConfirm when a callback is present.
 */
final class SecondaryClickListener implements View.OnClickListener {
    final CustomDialog dialog;
    final DialogCallback callback;

    SecondaryClickListener(CustomDialog dialog, DialogCallback listener) {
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
