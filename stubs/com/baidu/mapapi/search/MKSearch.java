// Stand-in for the Baidu search SDK's MKSearch: the map search service can't be reached, so every search answers "no result".
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {
    public static final int ERROR_NO_RESULT = 100;
    private static int poiPageCapacity = 10;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MKSearchListener listener;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return true;
    }

    public static int setPoiPageCapacity(int capacity) {
        poiPageCapacity = capacity;
        return capacity;
    }

    public int poiSearchNearBy(String key, GeoPoint center, int radius) {
        return answer(new Runnable() {
            public void run() {
                listener.onGetPoiResult(null, 0, ERROR_NO_RESULT);
            }
        });
    }

    public int reverseGeocode(GeoPoint point) {
        return answer(new Runnable() {
            public void run() {
                listener.onGetAddrResult(null, ERROR_NO_RESULT);
            }
        });
    }

    public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        return answer(new Runnable() {
            public void run() {
                listener.onGetWalkingRouteResult(null, ERROR_NO_RESULT);
            }
        });
    }

    public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        return answer(new Runnable() {
            public void run() {
                listener.onGetDrivingRouteResult(null, ERROR_NO_RESULT);
            }
        });
    }

    public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
        return answer(new Runnable() {
            public void run() {
                listener.onGetTransitRouteResult(null, ERROR_NO_RESULT);
            }
        });
    }

    private int answer(Runnable callback) {
        if (listener == null) {
            return -1;
        }
        handler.post(callback);
        return 0;
    }
}
