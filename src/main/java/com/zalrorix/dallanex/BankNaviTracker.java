/*
 * Data-collection click listener for BankNaviActivity that reports fixed labels: the
 * bank-navigation page, the bank shortcut module and a menu-item element for any clicked view. It
 * supplies no content and does nothing extra on click.
 */
package com.zalrorix.dallanex;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

class BankNaviTracker extends DataCollectViewClickListener{
	final BankNaviActivity activity;

    BankNaviTracker(final BankNaviActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_BANK_NAVI;
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_SHORTCUT_BANK;
    }

    /**
     * Every view gets the same name, whichever one was clicked.
     */
    @Override
    public String getElementName(View view) {
        return DataCollectActionData.NAME_MENU_ITEM;
    }

    @Override
    public String getContent(View view, ContentBuilder contentBuilder) {
        return null;
    }

    @Override
    public void onViewClicked(View view) {

    }
}
