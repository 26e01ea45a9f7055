/*
 * Places one bank marker on the Baidu map and ties SearchActivity's filterPanel to it. The
 * constructor wraps the integer latitude and longitude in a GeoPoint, builds a single item with
 * the given drawable and adds it. Tapping the marker re-anchors the panel at the marker's point,
 * bottom-centre, and shows it. Tapping elsewhere on the map hides the panel before the base class
 * handles the tap.
 */
package com.zalrorix.dallanex;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

final class BankMarkerOverlay extends ItemizedOverlay {

	// 标记图标
    private Drawable marker;
    
	final SearchActivity activity;

    public BankMarkerOverlay(SearchActivity activity, Drawable mark, int lat, int lon, MapView mapView) {
		super(mark, mapView);
		this.activity = activity;
		marker = mark;

        GeoPoint point = new GeoPoint(lat, lon);
        OverlayItem item = new OverlayItem(point, "bank", null);

        item.setMarker(mark);

        this.addItem(item);
    }

	@Override
	protected final boolean onTap(int i) {
        OverlayItem item = getItem(i);
        GeoPoint geoPoint = item.getPoint();

        // 将面板移到被点击的标记处并显示
        activity.mapView.updateViewLayout(activity.filterPanel,
                new MapView.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, geoPoint,
                        MapView.LayoutParams.BOTTOM_CENTER));
        activity.filterPanel.setVisibility(View.VISIBLE);

        // Returning true tells the overlay the marker tap has been handled.
        return true;
	}

	@Override
    public final boolean onTap(GeoPoint pt, MapView mapView) {
		// 点击地图时隐藏面板
        activity.filterPanel.setVisibility(View.GONE);

        return super.onTap(pt, mapView);
    }
}
