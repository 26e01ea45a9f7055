/*
 * Tracked click handler for the network-type button. It closes the bank and distance popups, then
 * toggles the network-type popup, refilling it from netTypeOptions on each open. Unlike the other
 * menus, it logs no content.
 */
package com.zalrorix.dallanex.ui.search;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.ui.surroundpromote.promotion.PromoteListBuilder;

final class NetTypeMenuAction extends SearchTrackedAction {
    NetTypeMenuAction(BankSearchPanel panel) {
        super(panel);
    }

    @Override
    public final String getContent(View v, ContentBuilder data) {
        return null;
    }

    @Override
    public final String getElementName(View v) {
        return DataCollectActionData.NAME_SELECT_NET_TYPE;
    }

    @Override
    public final void onViewClicked(View v) {
        this.host.bankPopup.dismiss();
        this.host.distancePopup.dismiss();
        if (this.host.netTypePopup.isShowing()) {
            this.host.netTypePopup.dismiss();
            return;
        }
        // The button's trimmed text is passed as the currently selected value, so it must match an
        // option label to be recognized.
        PromoteListBuilder.populateStringList(this.host.activity, this.host.netTypeContainer, this.host.netTypeButton.getText().toString().trim(), this.host.netTypeOptions, this.host.netTypeItemListener);
        this.host.netTypePopup.showAsDropDown(this.host.netTypeButton, 0, 0);
        this.host.netTypePopup.update();
    }
}
