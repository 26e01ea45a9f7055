package com.zalrorix.dallanex.ui.navi;

import android.content.DialogInterface;

final class NaviDialogCancelListener implements DialogInterface.OnCancelListener {
    final BankNaviPanel owner;

    NaviDialogCancelListener(BankNaviPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Cancelling the menu clears menuShowing, as every menu button click does.
        this.owner.menuShowing = false;
    }
}
