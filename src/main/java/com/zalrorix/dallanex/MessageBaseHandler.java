/*
 * Base click listener for the message page that fixes the analytics module and page names as
 * final. Subclasses override getContent, onViewClicked and getElementName, which default to null
 * content, no action and the menu-item name.
 */
package com.zalrorix.dallanex;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

class MessageBaseHandler extends DataCollectViewClickListener {

    /**
     * Set once by the constructor, so subclasses use it to act on the page.
     */
    final MessageActivity messageActivity;

    MessageBaseHandler(MessageActivity messageacyivity) {
        messageActivity = messageacyivity;
    }

    @Override
    public String getContent(View view, ContentBuilder contentbuilder) {
        return null;
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_MY_BOX;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_MESSAGE;
    }

    @Override
    public void onViewClicked(View view) {
    }

    @Override
    public String getElementName(View view) {
        return DataCollectActionData.NAME_MENU_ITEM;
    }
}
