/*
 * Default analytics click listener tied to a SelectedBankActivity. It gives no content, does
 * nothing on click, and reports the alarm module, the menu-item element and the select-bank page.
 * BankSearchTracker overrides everything except getPageName, which is final.
 */
package com.zalrorix.dallanex.ui.search;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

class BaseBankSearchTracker extends DataCollectViewClickListener {
    /**
     * Subclasses read the activity's mode flags and call its methods through this reference.
     */
    final SelectedBankActivity activity;

    BaseBankSearchTracker(SelectedBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String getPageName() {
        return this.activity.isClock ? DataCollectActionData.PAGE_SELECT_BANK : DataCollectActionData.PAGE_SELECT_BANK;
    }

    @Override
    public String getContent(View view, ContentBuilder contentBuilder) {
        return null;
    }

    @Override
    public void onViewClicked(View view) {
    }

    @Override
    public String getModuleName() {
        return DataCollectActionData.MODULE_ALARM;
    }

    @Override
    public String getElementName(View view) {
        return DataCollectActionData.NAME_MENU_ITEM;
    }
}
