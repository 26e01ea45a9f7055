// Stand-in for the Baidu search SDK's MKAddrInfo: the address found for a point.
package com.baidu.mapapi.search;

public class MKAddrInfo {
    public String strAddr;
}
