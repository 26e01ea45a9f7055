/*
 * Handles a tap on a row in the bank popup: it closes the popup, then may report the row's id and
 * name.
 */
package com.zalrorix.dallanex.ui.search;

import android.view.View;

final class BankItemClickListener implements View.OnClickListener {
    final BankSearchPanel host;

    BankItemClickListener(BankSearchPanel host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        this.host.bankPopup.dismiss();
        // The tag is a String array holding the id first and the name second.
        String[] clickedBank = (String[]) v.getTag();
        // Reports only when a listener is set and the id differs from bankId, or bankId is "-3",
        // or bankId is "-2" with allowEmpty; e.g. with bankId "5", tapping row "5" sends nothing.
        if ((!this.host.bankId.equals(clickedBank[0]) || "-2".equals(this.host.bankId) && this.host.allowEmpty || this.host.bankId.equals("-3")) && this.host.listener != null) {
            this.host.listener.onBankSelected(clickedBank[0], clickedBank[1]);
        }
    }
}
