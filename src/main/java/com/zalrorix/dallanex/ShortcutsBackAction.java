/*
 * Back button action on the shortcuts page: a click finishes the activity, and data collection
 * records it under the back element name with no content, keeping the base page and module names.
 */
package com.zalrorix.dallanex;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;

final class ShortcutsBackAction extends ShortcutsActionBase {

	ShortcutsBackAction(ShortcutsActivity argActivity) {
		super(argActivity);
	}

	@Override
	public void onViewClicked(View argView) {
		activity.finish();
	}

	@Override
	public String getElementName(View argView) {
		return DataCollectActionData.NAME_BACK;
	}

	@Override
	public String getContent(View argView, ContentBuilder argBuilder) {
		return null;
	}
}
