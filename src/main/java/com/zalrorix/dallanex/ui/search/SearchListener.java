package com.zalrorix.dallanex.ui.search;

import android.widget.Toast;

import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKLine;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.zalrorix.dallanex.R;

/**
 * Route answers of the outlet page: a found route is drawn with its steps kept in routeSteps and
 * the map shown; no route gives a toast. Either way the timeout and the loader end.
 */
final class SearchListener implements MKSearchListener {
    final ViewBankActivity activity;

    SearchListener(ViewBankActivity activity) {
        this.activity = activity;
    }

    private boolean finish(Object result, int error) {
        if (activity.timer != null) {
            activity.timer.cancel();
        }
        if (activity.timeoutTask != null) {
            activity.timeoutTask.cancel();
        }
        activity.loader.dismiss();
        if (activity.timedOut) {
            return false;
        }
        if (error != 0 || result == null) {
            Toast.makeText(activity, activity.getString(R.string.message_route_failed), Toast.LENGTH_SHORT).show();
            return false;
        }
        activity.routeSteps.clear();
        return true;
    }

    private void showRoute(MKRoute route, MKPlanNode start) {
        com.baidu.mapapi.map.RouteOverlay overlay = new com.baidu.mapapi.map.RouteOverlay(activity, activity.mapView);
        overlay.setData(route);
        for (int i = 0; i < route.getNumSteps() - 1; i++) {
            activity.routeSteps.add(route.getStep(i).getContent());
        }
        show(overlay, start);
    }

    private void show(Overlay overlay, MKPlanNode start) {
        activity.mapView.getOverlays().clear();
        activity.mapView.getOverlays().add(overlay);
        activity.mapView.getOverlays().add(activity.locationOverlay);
        activity.mapView.getOverlays().add(activity.routeOverlay);
        activity.addStartPopView(start.pt);
        activity.mapView.refresh();
        activity.mapView.getController().animateTo(start.pt);
        activity.showMapWithZoom();
    }

    @Override
    public final void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
        if (finish(result, error)) {
            showRoute(result.getPlan(0).getRoute(0), result.getStart());
        }
    }

    @Override
    public final void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
        if (finish(result, error)) {
            showRoute(result.getPlan(0).getRoute(0), result.getStart());
        }
    }

    @Override
    public final void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
        if (!finish(result, error)) {
            return;
        }
        MKTransitRoutePlan plan = result.getPlan(0);
        for (int i = 0; i < plan.getNumLines(); i++) {
            MKLine line = plan.getLine(i);
            activity.routeSteps.add((i == 0 ? "从" : "再从") + line.getGetOnStop().name + "上车，"
                    + (i == 0 ? "乘坐" : "换乘") + line.getTitle() + "，在" + line.getGetOffStop().name + "下车");
        }
        TransitOverlay overlay = new TransitOverlay(activity, activity.mapView);
        overlay.setData(plan);
        show(overlay, result.getStart());
    }

    @Override
    public final void onGetPoiResult(MKPoiResult result, int type, int error) {
    }

    @Override
    public final void onGetAddrResult(MKAddrInfo result, int error) {
    }

    @Override
    public final void onGetBusDetailResult(MKBusLineResult result, int error) {
    }

    @Override
    public final void onGetSuggestionResult(MKSuggestionResult result, int error) {
    }

    @Override
    public final void onGetPoiDetailSearchResult(int type, int error) {
    }

    @Override
    public final void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
    }
}
