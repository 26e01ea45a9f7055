/*
 * Starts a nearby bank search when the search button is tapped. It first closes the bank panel's
 * popups. Only if the network is available does it stop the refresh timer and clear pending
 * refresh messages, then call startNearbySearch with the chosen bank name and the current range.
 */
package com.zalrorix.dallanex;

import android.util.Log;
import android.view.View;

import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.search.SelectRangeActivity;
import com.zalrorix.dallanex.yxbutil.StackTraces;

final class SearchClickListener implements View.OnClickListener {
    SearchClickListener(SearchActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        activity.bankSearchPanel.dismissPopups();
        if (activity.uiManager.isNetworkAvailable(activity, true)) {
            SearchActivity.stopRefreshTimer(activity);
            activity.refreshHandler.removeMessages(1024);
            try {
                // A null bankName falls back to the bank_default string; any exception is logged
                // with its stack trace through LogWriter and printed instead of being thrown.
                if (activity.bankName == null) {
                    activity.startNearbySearch(activity.getString(R.string.bank_default), SelectRangeActivity.getRange());
                    return;
                } else {
                    activity.startNearbySearch(activity.bankName, SelectRangeActivity.getRange());
                    return;
                }
            } catch (Exception exception) {
                LogWriter.logWithReport(activity, Log.ERROR, "SearchActivity", StackTraces.stackTraceToString(exception), false);
                exception.printStackTrace();
            }
        }
    }

    final SearchActivity activity;
}
