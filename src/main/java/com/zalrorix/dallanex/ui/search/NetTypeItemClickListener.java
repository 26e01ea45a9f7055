/*
 * Handles a tap on a network-type row. It closes the popup and reports a filter style derived from
 * the row's String tag.
 */
package com.zalrorix.dallanex.ui.search;

import android.view.View;

final class NetTypeItemClickListener implements View.OnClickListener {
    final BankSearchPanel host;

    NetTypeItemClickListener(BankSearchPanel panel) {
        this.host = panel;
    }

    @Override
    public final void onClick(View v) {
        this.host.netTypePopup.dismiss();
        String clickedType = (String) v.getTag();
        if (this.host.listener != null) {
            // The first two netTypeOptions labels map to "all" and "net"; any other tag, including
            // the ATM label, maps to "atm".
            if (clickedType.equals("全部网点")) {
                this.host.listener.onFilterSelected("all");
            } else if (clickedType.equals("营业网点")) {
                this.host.listener.onFilterSelected("net");
            } else {
                this.host.listener.onFilterSelected("atm");
            }
        }
    }
}
