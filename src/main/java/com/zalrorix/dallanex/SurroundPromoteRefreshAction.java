/*
 * Refresh action on the surround promotion page. After the network check, a view tagged getdata
 * hides the empty layout and list, shows the loading bar and hint, and loads page "0"; any other
 * tag calls refreshLocation(false). Data collection records the refresh string as content.
 */
package com.zalrorix.dallanex;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;

final class SurroundPromoteRefreshAction extends SurroundPromoteActionBase {

	SurroundPromoteRefreshAction(SurroundPromoteActivity argActivity) {
		super(argActivity);
	}

	@Override
	public String getElementName(View argView) {
		return DataCollectActionData.NAME_REFRESH;
	}

	@Override
	public void onViewClicked(View argView) {
		if (!activity.permissionChecker.checkNetwork(activity, true, activity.allLocationCallback)) {
			return;
		}
		// The tag is cast to String before comparing, so this view's tag must be a String.
		if (((String) argView.getTag()).equals("getdata")) {
			activity.emptyLayout.setVisibility(View.GONE);
			SurroundPromoteActivity.loadingBar.setVisibility(View.VISIBLE);
			activity.loadingLayout.setVisibility(View.VISIBLE);
			activity.loadingText.setText(activity.getString(R.string.loading_hint));
			activity.listView.setVisibility(View.GONE);
			activity.loadPage("0");
		} else {
			activity.refreshLocation(false);
		}
	}

	@Override
	public String getContent(View argView, ContentBuilder argBuilder) {
		return argBuilder.appendContent("content", activity.getString(R.string.refresh)).toString();
	}
}
