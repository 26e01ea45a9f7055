/*
 * Base click listener for the correction page. It fixes the page and module names reported to data
 * collection and provides defaults that subclasses override: no content, a menu-item element name,
 * and a click that does nothing.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

class DebugPageTrack extends DataCollectViewClickListener {
    /**
     * The activity whose views and state the subclasses read and change.
     */
    final SurroudProDebugActivity activity;

    DebugPageTrack(SurroudProDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_SURROUND_PRO_DEBUG;
    }

    @Override
    public String getContent(View v, ContentBuilder contentBuilder) {
        return null;
    }

    @Override
    public void onViewClicked(View v) {
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_DISCOUNT;
    }

    @Override
    public String getElementName(View v) {
        return DataCollectActionData.NAME_MENU_ITEM;
    }

}
