/*
 * Handles the back button: it first leaves detail mode when the activity is in it, and finishes
 * the activity only from the main view.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * PromoteDetailActivity 返回按钮的点击处理
 */
final class BackActionHandler extends PromoteDetailBaseAction {

	BackActionHandler(PromoteDetailActivity activity) {
		super(activity);
	}

	@Override
	public final String getContent(View view, ContentBuilder builder) {
		// A back click reports no content; only the element name NAME_BACK is given.
		return null;
	}
	
	/**
	 * to handle the navigation action on click action.
	 * @param v: click view
	 */
	@Override
	public final void onViewClicked(final View v) {
		if (activity.inDetailMode) {
			activity.restoreMainView();
		} else {
			activity.finish();
		}
	}
	
	@Override
	public final String getElementName(View view) {
		return DataCollectActionData.NAME_BACK;
	}
}
