/*
 * Popup-menu handler for one push message that behaves the same as PushMsgMenuItem. It keeps the
 * adapter, a list position and a path string, and builds logging content for that position. On
 * click it passes the position and path to ViewPushMsgListActivity.onItemClicked with both flags
 * false.
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class PushMsgPopupMenuItem extends MenuItemAction {

	final PushMessageListAdapter holder;
	final int index;
	final String name;

	 PushMsgPopupMenuItem(PushMessageListAdapter context, int position, String path)
	{
		super(context.activity);
		holder = context;
		index = position;
		name = path;
	}

	@Override
	public final String getContent(View view, ContentBuilder builder)
	{
		return ViewPushMsgListActivity.buildItemContent(holder.activity, builder, index);
	}

	@Override
	public final void onViewClicked(View view)
	{
		ViewPushMsgListActivity.onItemClicked(holder.activity, index, false, name, false);
	}

	@Override
	public final String getElementName(View view)
	{
		return DataCollectActionData.NAME_MENU_ITEM;
	}
}
