/*
 * A map overlay holding one marker built from coordinate strings. Tapping the marker moves the
 * activity's popupView to that point and shows it. A tap elsewhere on the map hides the popup
 * before the normal handling runs.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

final class PoiItemizedOverlay extends ItemizedOverlay {
    final ShowMapActivity activity;

    public PoiItemizedOverlay(ShowMapActivity activity,
            Drawable drawable, String lg, String lat, MapView mapView) {
        super(drawable, mapView);
        this.activity = activity;

        double dlat = Double.parseDouble(lat);
        double dlg = Double.parseDouble(lg);
        // Coordinates are scaled by one million and truncated to int, so "39.915" gives 39915000.
        // lg fills the first GeoPoint argument and lat the second, and an unparsable string throws
        // NumberFormatException.
        GeoPoint point = new GeoPoint((int) (dlg * 1E6), (int) (dlat * 1E6));
        OverlayItem item = new OverlayItem(point, "test", null);
        item.setMarker(drawable);
        addItem(item);
    }

    @Override
    protected final boolean onTap(int index) {
        OverlayItem item = getItem(index);
        GeoPoint geoP = item.getPoint();

        // BOTTOM_CENTER anchors the popup's bottom centre at the tapped item's point.
        activity.mapView
                .updateViewLayout(activity.popupView, new MapView.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        geoP, MapView.LayoutParams.BOTTOM_CENTER));
        activity.popupView.setVisibility(View.VISIBLE);
        // Returning true marks the marker tap as handled.
        return true;
    }

    @Override
    public final boolean onTap(GeoPoint point, MapView mapView) {
        activity.popupView.setVisibility(View.GONE);
        return super.onTap(point, mapView);
    }
}
