/*
 * Closes whichever popups are showing when the user taps the full-screen area around a list.
 */
package com.zalrorix.dallanex.ui.search;

import android.view.View;

final class PopupDismissListener implements View.OnClickListener {
    final BankSearchPanel host;

    PopupDismissListener(BankSearchPanel host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        if (this.host.bankPopup.isShowing()) {
            this.host.bankPopup.dismiss();
        }
        if (this.host.netTypePopup.isShowing()) {
            this.host.netTypePopup.dismiss();
        }
        if (this.host.distancePopup.isShowing()) {
            this.host.distancePopup.dismiss();
            // pendingSearch is cleared only when the distance popup was open, which undoes the
            // flag that DistanceMenuAction set.
            this.host.setPendingSearch(false);
        }
    }
}
