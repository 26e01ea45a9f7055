// Stand-in for the Baidu map SDK's general (network and key) listener interface.
package com.baidu.mapapi;

public interface MKGeneralListener {
    void onGetNetworkState(int error);

    void onGetPermissionState(int error);
}
