// Stand-in for the Baidu search SDK's MKDrivingRouteResult: the plans a driving route search found.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKDrivingRouteResult {
    private final List<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();
    private MKPlanNode start;

    public MKPlanNode getStart() {
        return start;
    }

    public MKRoutePlan getPlan(int index) {
        return plans.get(index);
    }
}
