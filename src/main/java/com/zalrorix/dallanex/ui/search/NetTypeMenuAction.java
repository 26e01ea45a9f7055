package com.zalrorix.dallanex.ui.search;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.ui.surroundpromote.promotion.PromoteListBuilder;

/**
 * Outlet-type header button. Its click is logged under the net-type element name with no content.
 */
final class NetTypeMenuAction extends SearchTrackedAction {
    final BankSearchPanel panel;

    NetTypeMenuAction(BankSearchPanel panel) {
        super(panel);
        this.panel = panel;
    }

    @Override // com.zalrorix.dallanex.ui.search.SearchTrackedAction, com.zalrorix.dallanex.DataCollectViewClickListener
    public final String getContent(View v, ContentBuilder data) {
        return null;
    }

    @Override // com.zalrorix.dallanex.ui.search.SearchTrackedAction
    public final String getElementName(View v) {
        return DataCollectActionData.NAME_SELECT_NET_TYPE;
    }

    /**
     * The other popups close first so that only one is ever shown. A second tap closes an open
     * list. Otherwise the list is rebuilt on each opening, with the button's trimmed text marked
     * as the selected entry.
     */
    @Override // com.zalrorix.dallanex.ui.search.SearchTrackedAction
    public final void onViewClicked(View v) {
        this.panel.bankPopup.dismiss();
        this.panel.distancePopup.dismiss();
        if (this.panel.netTypePopup.isShowing()) {
            this.panel.netTypePopup.dismiss();
            return;
        }
        PromoteListBuilder.populateStringList(this.panel.activity, this.panel.netTypeContainer, this.panel.netTypeButton.getText().toString().trim(), this.panel.netTypeOptions, this.panel.netTypeItemListener);
        this.panel.netTypePopup.showAsDropDown(this.panel.netTypeButton, 0, 0);
        this.panel.netTypePopup.update();
    }
}
