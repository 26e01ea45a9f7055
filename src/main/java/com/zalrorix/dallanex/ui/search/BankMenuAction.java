/*
 * Tracked click handler for the bank button. It logs the current bank name and toggles the bank
 * popup, closing the other two popups first. It shares all its state with BankSearchPanel.
 */
package com.zalrorix.dallanex.ui.search;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.ui.surroundpromote.promotion.PromoteListBuilder;

final class BankMenuAction extends SearchTrackedAction {
    BankMenuAction(BankSearchPanel panel) {
        super(panel);
    }

    @Override
    public final String getElementName(View v) {
        return DataCollectActionData.NAME_SELECT_BANK;
    }

    @Override
    public final String getContent(View v, ContentBuilder data) {
        data.appendContent("bankname", this.host.bankName);
        return data.toString();
    }

    @Override
    public final void onViewClicked(View v) {
        // When isNetworkAvailable reports false, the tap does nothing and no popup changes.
        if (!this.host.loginChecker.isNetworkAvailable(this.host.activity, true)) {
            return;
        }
        this.host.netTypePopup.dismiss();
        this.host.distancePopup.dismiss();
        // A second tap while the list is open only closes it.
        if (this.host.bankPopup.isShowing()) {
            this.host.bankPopup.dismiss();
            return;
        }
        // The rows are rebuilt on each open so that they use the current bankId and distance.
        PromoteListBuilder.populatePoiList(this.host.activity, this.host.bankListContainer, this.host.bankId, this.host.bankItemListener, this.host.distance);
        this.host.bankPopup.showAsDropDown(this.host.bankButton, 0, 0);
        this.host.bankPopup.update();
    }
}
