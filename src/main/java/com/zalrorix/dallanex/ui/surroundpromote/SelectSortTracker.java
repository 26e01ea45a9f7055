/*
 * Base click listener for the sort-selection screen's data collection. It fixes the module and
 * page names as final. By default it reports clicks as menu items with no content and takes no
 * action. Subclasses override the element name, the content or onViewClicked for their own views.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

class SelectSortTracker extends DataCollectViewClickListener {
    final SelectSortActivity activity;

    SelectSortTracker(SelectSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_DISCOUNT;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_SELECT_SORT;
    }

    @Override
    public String getElementName(View view) {
        return DataCollectActionData.NAME_MENU_ITEM;
    }

    @Override
    public String getContent(View view, ContentBuilder contentBuilder) {
        return null;
    }

    /**
     * Adds nothing beyond the base class's own handling of a click.
     */
    @Override
    public void onViewClicked(View view) {
    }
}
