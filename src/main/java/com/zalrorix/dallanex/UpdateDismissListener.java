/*
 * Finishes UpdateAppActivity whenever its dialog is dismissed, whatever caused the dismissal, so
 * closing the dialog also ends the activity.
 */
package com.zalrorix.dallanex;

import android.content.DialogInterface;

final class UpdateDismissListener implements DialogInterface.OnDismissListener {
    final UpdateAppActivity activity;

    UpdateDismissListener(UpdateAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
