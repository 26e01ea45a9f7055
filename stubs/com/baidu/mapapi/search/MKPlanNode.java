// Stand-in for the Baidu search SDK's MKPlanNode: a named point a route starts or ends at.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPlanNode {
    public String name;
    public GeoPoint pt;
}
