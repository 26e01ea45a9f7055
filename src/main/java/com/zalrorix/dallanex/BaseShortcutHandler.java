/*
 * Base click listener for shortcut icons that fixes the page and module names reported to data
 * collection, so subclasses supply only the click action and the element name.
 */
package com.zalrorix.dallanex;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * 快捷图标点击监听基类
 * 
 */
class BaseShortcutHandler extends DataCollectViewClickListener {
	
	final BankServiceActivity activity;

	BaseShortcutHandler(BankServiceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_SHORTCUTS;
	}

	@Override
	public final String getContent(View view, ContentBuilder builder) {
		// No content is reported for shortcut clicks.
		return null;
	}

	/**
	 * Does nothing by default; subclasses override it with the click action.
	 */
	@Override
	public void onViewClicked(View view) {
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_SHORTCUT_BANK;
	}

	@Override
	public String getElementName(View view) {
		return null;
	}

}
