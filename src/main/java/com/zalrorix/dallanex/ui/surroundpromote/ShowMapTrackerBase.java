/*
 * Shared base for the map screen's click listeners. It holds the ShowMapActivity and fixes the
 * module and page names as final. The element name defaults to a menu item, the content to null
 * and the click to no action. RouteSearchTracker and ShowMapBackTracker override all three for
 * their controls.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

class ShowMapTrackerBase extends DataCollectViewClickListener {
    final ShowMapActivity activity;

    ShowMapTrackerBase(ShowMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_DISCOUNT;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_SHOW_MAP;
    }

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
