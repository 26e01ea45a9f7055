// Stand-in for the Baidu search SDK's MKRoutePlan: the routes of one walking or driving plan.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKRoutePlan {
    private final List<MKRoute> routes = new ArrayList<MKRoute>();
    private int distance;

    public int getDistance() {
        return distance;
    }

    public MKRoute getRoute(int index) {
        return routes.get(index);
    }
}
