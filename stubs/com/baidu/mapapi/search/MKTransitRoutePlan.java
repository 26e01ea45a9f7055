// Stand-in for the Baidu search SDK's MKTransitRoutePlan: the rides of one transit plan.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKTransitRoutePlan {
    private final List<MKLine> lines = new ArrayList<MKLine>();
    private int distance;

    public int getDistance() {
        return distance;
    }

    public int getNumLines() {
        return lines.size();
    }

    public MKLine getLine(int index) {
        return lines.get(index);
    }
}
