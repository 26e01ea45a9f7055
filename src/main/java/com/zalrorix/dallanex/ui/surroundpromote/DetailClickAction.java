/*
 * Handles taps on the two detail entries of the promotion detail screen and tells them apart by
 * the Integer tag on the view. A tag equal to the activity's contentTag selects contentDisplay,
 * and any other tag selects extraDisplay. Both branches enter detail mode, hide the scroll and
 * loading views, show the empty layout, clear the tip and title bar, and put the chosen text in
 * linkView. getContent logs a fixed label that matches the branch.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/** Detail action */
final class DetailClickAction extends PromoteDetailBaseAction {

	/**
	 * Create detail action
	 * 
	 * @param activity
	 *            Activity
	 */
	DetailClickAction(PromoteDetailActivity activity) {
		super(activity);
	}

	/**
	 * Get content which represents the content will be displayed.
	 */
	@Override
	public final String getContent(View v, ContentBuilder builder) {
		String currentContent;
		// The view's tag must be a non-null Integer, otherwise the cast or unboxing throws.
		if (((Integer) v.getTag()).intValue() == activity.contentTag) {
			currentContent = builder.appendContent("content",
					"\u67e5\u770b\u5546\u5bb6\u5b8c\u6574\u7684\u4f18\u60e0\u4fe1\u606f").toString();
		} else {
			currentContent = builder.appendContent("content",
					"\u67e5\u770b\u5546\u5bb6\u5b8c\u6574\u7684\u5e97\u94fa\u4ecb\u7ecd").toString();
		}
		return currentContent;
	}

	/** Show the detailed information of promote or shop */
	@Override
	public final void onViewClicked(View v) {
		// Uses the same tag test as getContent, so for one tap the logged label and the shown text
		// come from the same branch.
		if (((Integer) v.getTag()).intValue() == activity.contentTag) {
			PromoteDetailActivity.enterDetailMode(activity);
			activity.scrollView.setVisibility(View.GONE);
			activity.loadingLayout.setVisibility(View.GONE);
			activity.emptyLayout.setVisibility(View.VISIBLE);
			activity.tipView.setText("");
			activity.titleBarView.setText("");
			activity.linkView.setText(activity.contentDisplay);

		} else {
			// The two branches differ only in the text put into linkView.
			PromoteDetailActivity.enterDetailMode(activity);
			activity.scrollView.setVisibility(View.GONE);
			activity.loadingLayout.setVisibility(View.GONE);
			activity.emptyLayout.setVisibility(View.VISIBLE);
			activity.tipView.setText("");
			activity.titleBarView.setText("");
			activity.linkView.setText(activity.extraDisplay);
		}
	}

	/** The name of the action. */
	@Override
	public final String getElementName(View view) {
		return DataCollectActionData.NAME_DETAIL;
	}

}
