/*
 * Base for tracked actions on the SelectNetActivity screen. The page and module names are fixed
 * and final. The element name, content and click handling default to a generic menu item, null and
 * no action.
 */
package com.zalrorix.dallanex.ui.search;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.DataCollectViewClickListener;

class SelectNetBaseAction extends DataCollectViewClickListener {
    /**
     * The screen whose icons, result and finish the subclasses drive.
     */
    final SelectNetActivity activity;

    SelectNetBaseAction(SelectNetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_SELECT_NET;
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_SEARCH_BANK;
    }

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
