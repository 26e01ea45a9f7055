/*
 * Query button on the surround promotion page. It sets searchPending, checks the network, and
 * returns if the page is busy or the list already shows progress. Otherwise it shows the header
 * and footer. With the list visible, it enables the filter buttons, schedules refreshRunnable
 * after 100 ms, shows list loading, disables pull and sends message 1 after 1100 ms. With the list
 * hidden, it clicks searchButton instead.
 */
package com.zalrorix.dallanex;

import android.view.View;

import com.zalrorix.dallanex.ui.surroundpromote.MyListView;

final class SurroundPromoteQueryClickListener implements View.OnClickListener {

	final SurroundPromoteActivity activity;

	SurroundPromoteQueryClickListener(SurroundPromoteActivity argActivity) {
		activity = argActivity;
	}

	@Override
	public void onClick(View argView) {
		// searchPending is set before the checks, so it stays true even when the method returns
		// early.
		SurroundPromoteActivity.searchPending = true;
		if (!activity.permissionChecker.checkNetwork(activity, true, activity.allLocationCallback)) {
			return;
		}
		if (activity.isBusy() || activity.listView.getProgressVisibility() == View.VISIBLE) {
			return;
		}

		activity.headerView.setVisibility(View.VISIBLE);
		activity.headerView.bringToFront();
		activity.footerView.setVisibility(View.VISIBLE);

		if (activity.listView.getVisibility() == View.VISIBLE) {
			activity.bankNameButton.setClickable(true);
			activity.styleButton.setClickable(true);
			activity.sortButton.setClickable(true);

			// The pending refreshRunnable is removed before posting again, so repeated taps leave
			// only one queued.
			activity.spHandler.removeCallbacks(activity.refreshRunnable);
			activity.spHandler.postDelayed(activity.refreshRunnable, 100L);
			activity.listView.showLoading();
			MyListView.pullEnabled = false;

			SurroundPromoteActivity.locationPending = true;
			activity.refreshHandler.sendEmptyMessageDelayed(1, 1100L);
		} else {
			activity.searchButton.performClick();
		}
	}
}
