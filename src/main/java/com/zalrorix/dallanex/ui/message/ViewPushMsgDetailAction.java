/*
 * Base click action for the push-message detail screen. It fixes the logged page and module names,
 * reports a menu-item element with no content by default, and does nothing on click; subclasses
 * override the click, content and element name.
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

class ViewPushMsgDetailAction extends DataCollectViewClickListener {
    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_VIEW_MESSAGE_DETAIL;
    }

    @Override
    public String getContent(View view, ContentBuilder contentBuilder) {
        return null;
    }

    @Override
    public void onViewClicked(View view) {
        
    }

    

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_MY_BOX;
    }

    @Override
    public String getElementName(View view) {
        return DataCollectActionData.NAME_MENU_ITEM;
    }

    ViewPushMsgDetailAction(ViewPushMsgDetailActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Gives subclasses the detail screen, for example so they can finish it.
     */
    final ViewPushMsgDetailActivity activity;
}
