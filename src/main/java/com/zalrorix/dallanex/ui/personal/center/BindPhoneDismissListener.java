/*
 * Dialog button handler that closes the activity's login prompt dialog.
 */
package com.zalrorix.dallanex.ui.personal.center;

import android.content.DialogInterface;

final class BindPhoneDismissListener implements DialogInterface.OnClickListener {
    final DallanexBindPhoneActivity activity;

    BindPhoneDismissListener(DallanexBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The null check skips the dismiss when no prompt dialog has been created yet.
        if (this.activity.loginPromptDialog != null) {
            this.activity.loginPromptDialog.dismiss();
        }
    }
}
