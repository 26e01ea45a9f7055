package com.zalrorix.dallanex.ui.message;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Base for the message list click handlers. Module and page are final, so every subclass reports
 * the same page. getContent and onViewClicked do nothing unless overridden.
 */
class MenuItemAction extends DataCollectViewClickListener {
    final ViewPushMsgListActivity activity;

    MenuItemAction(ViewPushMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getElementName(View v) {
        return DataCollectActionData.NAME_MENU_ITEM;
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_MY_BOX;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_VIEW_MSG_LIST;
    }

    @Override
    public String getContent(View v, ContentBuilder builder) {
        return null;
    }

    @Override
    public void onViewClicked(View v) {
    }
}
