package com.zalrorix.dallanex.ui.message;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Click handler for type "2" rows. It passes the same arguments to openMessage as the primary
 * action.
 */
final class ItemTertiaryMenuAction extends MenuItemAction {
    final PushMessageListAdapter adapter;
    final String path;
    final int position;

    ItemTertiaryMenuAction(PushMessageListAdapter pushMessageListAdapter, int position, String path) {
        super(pushMessageListAdapter.activity);
        this.adapter = pushMessageListAdapter;
        this.position = position;
        this.path = path;
    }

    @Override
    public final String getElementName(View v) {
        return DataCollectActionData.NAME_MENU_ITEM;
    }

    @Override
    public final void onViewClicked(View v) {
        ViewPushMsgListActivity.onItemClicked(this.adapter.activity, this.position, false, this.path, false);
    }

    @Override
    public final String getContent(View v, ContentBuilder builder) {
        return ViewPushMsgListActivity.buildItemContent(this.adapter.activity, builder, this.position);
    }
}
