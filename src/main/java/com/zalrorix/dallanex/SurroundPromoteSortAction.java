/*
 * Handles a tap on a sort entry in sortPopup. The view's tag is the sort code. A code that differs
 * from searchType becomes the new searchType, sets the button label and refreshes the results.
 * Code "0" shows the first label and any other code shows the second. getContent records the label
 * the button would show for the same tag.
 */
package com.zalrorix.dallanex;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;

final class SurroundPromoteSortAction extends SurroundPromoteActionBase {

	SurroundPromoteSortAction(SurroundPromoteActivity argActivity) {
		super(argActivity);
	}

	@Override
	public String getElementName(View argView) {
		return DataCollectActionData.NAME_SORT_WAY;
	}

	@Override
	public void onViewClicked(View argView) {
		// The sort popup is closed before the permission check, so it closes even when the check
		// fails.
		activity.sortPopup.dismiss();
		if (!activity.permissionChecker.checkNetwork(activity, true, activity.activityResultCallback)) {
			return;
		}
		final String type = (String) argView.getTag();
		// Comparing with the stored searchType skips the refresh when the tapped sort is already
		// in use.
		if (!activity.searchType.equals(type)) {
			activity.searchType = type;
			if (type.equals("0")) {
				activity.sortButton.setText("距离排序");
			} else {
				activity.sortButton.setText("折扣排序");
			}
			activity.refreshLocation(false);
		}
	}

	@Override
	public String getContent(View argView, ContentBuilder argBuilder) {
		if (((String) argView.getTag()).equals("0")) {
			argBuilder.appendContent("sortType", "距离排序");
		} else {
			argBuilder.appendContent("sortType", "折扣排序");
		}
		return argBuilder.toString();
	}
}
