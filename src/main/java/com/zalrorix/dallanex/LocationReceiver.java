/*
 * Receives location fixes from the Baidu location client and pushes each one into the owning
 * SearchActivity. It stores the coordinates in static microdegree fields, updates the location
 * overlay data, and records the city as the query. It recentres the map only while the search
 * screen is the current activity. While isFirstLoad is set, it also chooses the bank name and
 * refreshes the bank search panel.
 */
package com.zalrorix.dallanex;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zalrorix.dallanex.log.LogWriter;
import org.zalrorix.framework.util.StringUtil;

final class LocationReceiver implements BDLocationListener {
    private LocationReceiver(SearchActivity activity) {
        this.activity = activity;    }



    @Override
    public final void onReceiveLocation(BDLocation bdlocation) {

        // A null fix is ignored, leaving all earlier location state as it was.
        if (bdlocation == null) {
            return;
        } else {
            // Degrees are scaled by a million and truncated to int, the unit GeoPoint uses; e.g.
            // 116.404 becomes 116404000.
            SearchActivity.longitude = (int) (bdlocation.getLongitude() * 1E6D);
            SearchActivity.latitude = (int) (bdlocation.getLatitude() * 1E6D);
            AppState.userName = String.valueOf(SearchActivity.longitude);
            AppState.token = String.valueOf(SearchActivity.latitude);
            activity.locationData.latitude = bdlocation.getLatitude();
            activity.locationData.longitude = bdlocation.getLongitude();
            activity.locationData.accuracy = bdlocation.getRadius();
            activity.locationData.direction = bdlocation.getDerect();
            // An empty city leaves lastQuery as an empty string, and the route searches later pass
            // that string on as the city.
            if (StringUtil.isNotEmpty(bdlocation.getCity())) {
                activity.lastQuery = bdlocation.getCity();
            } else {
                activity.lastQuery = "";
            }
            LogWriter.printLog(Log.INFO, "SearchActivity", (new StringBuilder("mu:")).append(activity.lastQuery).toString());
            activity.locationOverlay.setData(activity.locationData);
            activity.currentLocation = bdlocation;
            if (AppState.currentActivity instanceof SearchActivity) {
                activity.centerOnLocation(bdlocation);
            }
            // isFirstLoad gates the choice of bank name: an empty bankNameArg falls back to the
            // bank_default string, otherwise the argument is used as given.
            if (activity.isFirstLoad) {
                LogWriter.printLog(Log.INFO, "SearchActivity", (new StringBuilder("na2222:")).append(String.valueOf(activity.bankNameArg)).toString());
                if (StringUtil.isEmpty(activity.bankNameArg)) {
                    activity.bankName = activity.getResources().getString(R.string.bank_default);
                } else {
                    activity.bankName = activity.bankNameArg;
                }

                SearchActivity.clearFirstLoad(activity);
                activity.bankSearchPanel.resetPendingSearch();
                activity.bankSearchPanel.setBankText(activity.bankName);
                // the distance button drops the no-location prompt for the range in use
                activity.bankSearchPanel.refreshDistanceText();
            }
            return;
        }
    }

    @Override
    public final void onReceivePoi(BDLocation bdlocation) {}

    LocationReceiver(SearchActivity activity, byte byte0) {
        this(activity);
    }

    final SearchActivity activity;
}
