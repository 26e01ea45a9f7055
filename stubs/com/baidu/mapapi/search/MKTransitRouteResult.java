// Stand-in for the Baidu search SDK's MKTransitRouteResult: the plans a transit route search found.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKTransitRouteResult {
    private final List<MKTransitRoutePlan> plans = new ArrayList<MKTransitRoutePlan>();
    private MKPlanNode start;

    public MKPlanNode getStart() {
        return start;
    }

    public MKTransitRoutePlan getPlan(int index) {
        return plans.get(index);
    }
}
