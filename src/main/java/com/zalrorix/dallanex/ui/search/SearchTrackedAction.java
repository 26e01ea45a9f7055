/*
 * Base for the panel's tracked menu actions. The page and module names are fixed for the search
 * bank panel and are final. Subclasses override the element name, the logged content and the click
 * handling.
 */
package com.zalrorix.dallanex.ui.search;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

class SearchTrackedAction extends DataCollectViewClickListener {
    final BankSearchPanel host;

    SearchTrackedAction(BankSearchPanel panel) {
        this.host = panel;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_SEARCH;
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_SEARCH_BANK;
    }

    /**
     * Defaults that a subclass may replace: a generic menu-item name, no content and no click
     * action.
     */
    @Override
    public String getElementName(View v) {
        return DataCollectActionData.NAME_MENU_ITEM;
    }

    @Override
    public void onViewClicked(View v) {
    }

    @Override
    public String getContent(View v, ContentBuilder data) {
        return null;
    }
}
