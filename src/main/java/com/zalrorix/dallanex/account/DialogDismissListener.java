/*
 * Dialog button listener that dismisses activity.confirmDialog. The null check makes a click
 * harmless when no dialog has been stored.
 */
package com.zalrorix.dallanex.account;

import android.content.DialogInterface;

/**
 * 对话框取消监听
 */
final class DialogDismissListener implements DialogInterface.OnClickListener {
    final AccountLandActivity activity;

    /**
     * 对话框取消监听
     */
    DialogDismissListener(AccountLandActivity accountLandActivity) {
        this.activity = accountLandActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        if (activity.confirmDialog != null) {
            activity.confirmDialog.dismiss();
        }
    }

}
