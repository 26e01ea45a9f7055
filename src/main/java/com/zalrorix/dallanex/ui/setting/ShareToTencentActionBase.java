/*
 * Base click action for the Tencent share screen. It fixes the page and module names as final, and
 * gives default null content, a menu-item element name and an empty click handler for subclasses
 * to override.
 */
package com.zalrorix.dallanex.ui.setting;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

class ShareToTencentActionBase extends DataCollectViewClickListener {

	/**
	 * Package-visible so that subclasses and helpers in this package can reach the screen.
	 */
	final ShareToTencentActivity owner;

	ShareToTencentActionBase(final ShareToTencentActivity owner) {
		this.owner = owner;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_SHARE_DALLANEX;
	}

	@Override
	public String getContent(final View view, final ContentBuilder cb) {
		return null;
	}

	/**
	 * Clicks do nothing unless a subclass overrides this.
	 */
	@Override
	public void onViewClicked(final View v) {

	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_APPLICATION;
	}

	@Override
	public String getElementName(View view) {
		return DataCollectActionData.NAME_MENU_ITEM;
	}
}
