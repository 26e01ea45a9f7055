/*
 * Receives location fixes from the Baidu location client and pushes them into ShowMapActivity.
 * Each non-null fix updates the static current coordinates, the overlay's location data and the
 * city, and then redraws the map. RouteSearchTracker reads these statics: it treats both E6 values
 * at zero as "not located yet", and it uses pendingInfo as the city for bus and car searches.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import org.zalrorix.framework.util.StringUtil;

final class MapLocationListener implements BDLocationListener {
    final ShowMapActivity activity;

    MapLocationListener(ShowMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceiveLocation(BDLocation location) {
        if (location != null) {
            // Stored as integer micro-degrees, the unit GeoPoint takes. For example, 116.397428
            // becomes 116397428, and the cast truncates toward zero.
            ShowMapActivity.currentLongitudeE6 = (int) (location.getLongitude() * 1000000.0d);
            ShowMapActivity.currentLatitudeE6 = (int) (location.getLatitude() * 1000000.0d);
            this.activity.locationData.latitude = location.getLatitude();
            this.activity.locationData.longitude = location.getLongitude();
            this.activity.locationData.accuracy = location.getRadius();
            this.activity.locationData.direction = location.getDerect();
            // Stores an empty string, not null, when the fix has no city.
            if (StringUtil.isNotEmpty(location.getCity())) {
                ShowMapActivity.pendingInfo = location.getCity();
            } else {
                ShowMapActivity.pendingInfo = "";
            }
            this.activity.locationOverlay.setData(this.activity.locationData);
            new GeoPoint(ShowMapActivity.currentLatitudeE6, ShowMapActivity.currentLongitudeE6);
            this.activity.mapView.refresh();
        }
    }

    @Override
    public final void onReceivePoi(BDLocation location) {
    }
}
