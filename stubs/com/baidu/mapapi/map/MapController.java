// Stand-in for the Baidu map SDK's MapController: keeps the centre and zoom the app sets; draws nothing.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    private GeoPoint center;
    private float zoom;
    private boolean clickEnabled;

    public void setCenter(GeoPoint center) {
        this.center = center;
    }

    public void animateTo(GeoPoint point) {
        this.center = point;
    }

    public float setZoom(float zoom) {
        this.zoom = zoom;
        return zoom;
    }

    public void enableClick(boolean enabled) {
        this.clickEnabled = enabled;
    }

}
