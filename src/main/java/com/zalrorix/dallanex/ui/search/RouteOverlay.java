package com.zalrorix.dallanex.ui.search;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/** The outlet's marker; a tap on it shows the name and address bubble, a tap elsewhere hides it. */
final class RouteOverlay extends ItemizedOverlay<OverlayItem> {
    final ViewBankActivity activity;

    RouteOverlay(ViewBankActivity activity, Drawable marker, int lat, int lon, MapView mapView) {
        super(marker, mapView);
        this.activity = activity;
        OverlayItem item = new OverlayItem(new GeoPoint(lat, lon), activity.bankName, null);
        item.setMarker(marker);
        addItem(item);
    }

    @Override
    protected final boolean onTap(int index) {
        activity.routePopView.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public final boolean onTap(GeoPoint point, MapView mapView) {
        activity.routePopView.setVisibility(View.GONE);
        return super.onTap(point, mapView);
    }
}
