package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;

import com.zalrorix.dallanex.DataCollectDialogClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Base for dialog button listeners on the loadset page. Module and page are fixed, the element
 * defaults to menu item, and content is always null.
 */
class BaseDialogListener extends DataCollectDialogClickListener {
final loadsetActivity activity;
	
	BaseDialogListener(loadsetActivity loadsetactivity)
	{
		super();
		activity = loadsetactivity;
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_ALARM;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_LOAD_SET;
	}

	@Override
	public String getElementName() {
		
		return DataCollectActionData.NAME_MENU_ITEM;
	}

	@Override
	public final String getContent(ContentBuilder content) {
		return null;
	}

	@Override
	public void onDialogClicked(DialogInterface dialog, int which) {
		
		
	}
}
