/*
 * Base click action for the shortcuts page. It keeps the owning ShortcutsActivity for subclasses
 * and fixes the page and module names reported to data collection. By default it does nothing on
 * click, reports null content and uses the menu-item element name, and subclasses override these
 * as needed.
 */
package com.zalrorix.dallanex;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;

class ShortcutsActionBase extends DataCollectViewClickListener {

	final ShortcutsActivity activity;

	ShortcutsActionBase(ShortcutsActivity argActivity) {
		activity = argActivity;
	}

	@Override
	public void onViewClicked(View argView) {
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_SHORTCUTS;
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_SHORTCUT_BANK;
	}

	@Override
	public String getContent(View argView, ContentBuilder argBuilder) {
		return null;
	}

	@Override
	public String getElementName(View argView) {
		return DataCollectActionData.NAME_MENU_ITEM;
	}
}
