// Stand-in for the Baidu map SDK's MapView: a plain view group holding the app's overlays and popup views; no map tiles.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final MapController controller = new MapController();
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void refresh() {
        invalidate();
    }

    public void setBuiltInZoomControls(boolean on) {
    }

    public void setDoubleClickZooming(boolean on) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void destroy() {
        overlays.clear();
        removeAllViews();
    }

    public void onSaveInstanceState(Bundle state) {
    }

    public void onRestoreInstanceState(Bundle state) {
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public static final int TOP_LEFT = 51;
        public static final int BOTTOM_CENTER = 81;
        public GeoPoint point;

        public LayoutParams(int width, int height, GeoPoint point, int alignment) {
            super(width, height, alignment);
            this.point = point;
        }
    }
}
