/*
 * Closes the dialog it was built with on any click, with no change to the alarm activity's state.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;

import com.zalrorix.dallanex.dialog.CustomDialog;

final class DialogDismissClickListener implements View.OnClickListener {
    final DallanexCardAlarmActivity activity;
    final CustomDialog dialog;

    DialogDismissClickListener(DallanexCardAlarmActivity dallanexCardAlarmActivity, CustomDialog customDialog) {
        this.activity = dallanexCardAlarmActivity;
        this.dialog = customDialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
