package com.zalrorix.dallanex.ui.search;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/** Takes each fix as the route start and marks it on the map. */
final class LocationListener implements BDLocationListener {
    final ViewBankActivity activity;

    LocationListener(ViewBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceiveLocation(BDLocation location) {
        if (location == null) {
            return;
        }
        activity.defaultLatitude = (int) (location.getLatitude() * 1000000.0d);
        activity.defaultLongitude = (int) (location.getLongitude() * 1000000.0d);
        activity.locationData.latitude = location.getLatitude();
        activity.locationData.longitude = location.getLongitude();
        activity.locationData.accuracy = location.getRadius();
        activity.locationData.direction = location.getDerect();
        activity.locationOverlay.setData(activity.locationData);
        activity.mapView.refresh();
    }

    @Override
    public final void onReceivePoi(BDLocation location) {
    }
}
