package com.zalrorix.dallanex.ui.search;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.ui.surroundpromote.promotion.PromoteListBuilder;

/**
 * Bank header button. Each click is logged with the current bank name.
 */
final class BankMenuAction extends SearchTrackedAction {
    final BankSearchPanel panel;

    BankMenuAction(BankSearchPanel panel) {
        super(panel);
        this.panel = panel;
    }

    @Override // com.zalrorix.dallanex.ui.search.SearchTrackedAction
    public final String getElementName(View v) {
        return DataCollectActionData.NAME_SELECT_BANK;
    }

    @Override // com.zalrorix.dallanex.ui.search.SearchTrackedAction, com.zalrorix.dallanex.DataCollectViewClickListener
    public final String getContent(View v, ContentBuilder data) {
        data.appendContent("bankname", this.panel.bankName);
        return data.toString();
    }

    /**
     * Does nothing when the network check fails. Otherwise the other popups close first, and a
     * second tap closes this popup. The list is rebuilt for the current bankId and distance before
     * it is shown.
     */
    @Override // com.zalrorix.dallanex.ui.search.SearchTrackedAction
    public final void onViewClicked(View v) {
        if (!this.panel.loginChecker.isNetworkAvailable(this.panel.activity, true)) {
            return;
        }
        this.panel.netTypePopup.dismiss();
        this.panel.distancePopup.dismiss();
        if (this.panel.bankPopup.isShowing()) {
            this.panel.bankPopup.dismiss();
            return;
        }
        PromoteListBuilder.populatePoiList(this.panel.activity, this.panel.bankListContainer, this.panel.bankId, this.panel.bankItemListener, this.panel.distance);
        this.panel.bankPopup.showAsDropDown(this.panel.bankButton, 0, 0);
        this.panel.bankPopup.update();
    }
}
