package com.zalrorix.dallanex;

import com.baidu.mapapi.MKGeneralListener;

/**
 * Both map callbacks ignore their error codes, so map failures are not reported.
 */
public final class MapListener implements MKGeneralListener {
    @Override
    public final void onGetNetworkState(int iError) {
    }

    @Override
    public final void onGetPermissionState(int iError) {
    }
}
