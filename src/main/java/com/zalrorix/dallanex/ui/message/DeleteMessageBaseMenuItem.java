/*
 * Base click handler for menu items on DeleteMessageByBankActivity. It fixes the data-collection
 * module and page, and gives defaults for the content (null), the element name and the click
 * action (none). Subclasses such as DeleteMessageMenuItem override these defaults.
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

class DeleteMessageBaseMenuItem extends DataCollectViewClickListener {

	final DeleteMessageByBankActivity activity;

	DeleteMessageBaseMenuItem(DeleteMessageByBankActivity context)
	{
		activity = context;
	}

	@Override
	public final String getPageName()
	{
		return DataCollectActionData.PAGE_DELETE_MESSAGE_BY_BANK;
	}

	@Override
	public String getContent(View view, ContentBuilder builder)
	{
		return null;
	}

	@Override
	public void onViewClicked(View view)
	{
	}

	@Override
	public final String getModuleName()
	{
		return DataCollectActionData.MODULE_MY_BOX;
	}

	@Override
	public String getElementName(View view)
	{
		return DataCollectActionData.NAME_MENU_ITEM;
	}
}
