/*
 * Click action for one entry of the push-message list menu. It holds the entry's index and label
 * and delegates both the logged content and the click itself to static methods of
 * ViewPushMsgListActivity.
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class ViewPushMsgListItemAction extends MenuItemAction {

    ViewPushMsgListItemAction(ViewPushMsgListActivity activity, int index, String label) {
    	super(activity);
        this.index = index;
        this.label = label;
    }

    @Override
    public final String getContent(View view, ContentBuilder contentBuilder) {
        return ViewPushMsgListActivity.buildItemContent(activity, contentBuilder, this.index);
    }

    @Override
    public final void onViewClicked(View view) {
        // Both boolean flags are passed as true; their meaning lies in onItemClicked.
        ViewPushMsgListActivity.onItemClicked(activity, this.index, true, this.label, true);
    }

    @Override
    public final String getElementName(View view) {
        return DataCollectActionData.NAME_MENU_ITEM;
    }
    final int index;
    final String label;
}
