package com.zalrorix.dallanex.ui.slidingmenu.activity;

import android.content.DialogInterface;

import org.zalrorix.framework.activity.ActivityStack;

/**
 * Dialog button handler that exits the whole app via ActivityStack, reaching the activity through
 * the UpdateCheckListener it was built with.
 */
final class ExitConfirmClickListener implements android.content.DialogInterface.OnClickListener {
    final UpdateCheckListener dialogHost;

    ExitConfirmClickListener(final UpdateCheckListener dialogHost) {
        super();
        this.dialogHost = dialogHost;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        ActivityStack.exitApp(this.dialogHost.activity);
    }
}
