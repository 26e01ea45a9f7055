// Stand-in for the Baidu search SDK's MKWalkingRouteResult: the plans a walking route search found.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKWalkingRouteResult {
    private final List<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();
    private MKPlanNode start;

    public MKPlanNode getStart() {
        return start;
    }

    public MKRoutePlan getPlan(int index) {
        return plans.get(index);
    }
}
