package com.zalrorix.dallanex.clock;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Default tracking identity for multi-clock page controls. Page and module are final, the element
 * is menu item unless overridden, content is null, and a click does nothing.
 */
class BaseMultiClockAction extends DataCollectViewClickListener {
    final MutilClockActivity activity;

    BaseMultiClockAction(MutilClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_MULTI_CLOCK;
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_ALARM;
    }

    @Override
    public String getElementName(View v) {
        return DataCollectActionData.NAME_MENU_ITEM;
    }

    @Override
    public String getContent(View view, ContentBuilder builder) {
        return null;
    }

    @Override
    public void onViewClicked(View view) {
        //do nothing
    }
}
