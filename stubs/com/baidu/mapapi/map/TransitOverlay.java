// Stand-in for the Baidu map SDK's TransitOverlay: holds the transit plan it is given; draws nothing.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKTransitRoutePlan;

public class TransitOverlay extends Overlay {
    private MKTransitRoutePlan plan;

    public TransitOverlay(Activity activity, MapView mapView) {
    }

    public void setData(MKTransitRoutePlan plan) {
        this.plan = plan;
    }
}
