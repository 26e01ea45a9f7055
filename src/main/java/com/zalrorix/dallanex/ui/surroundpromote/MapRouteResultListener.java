/*
 * Receives map route search results and draws them on the ShowMapActivity map. The driving,
 * walking and transit handlers each first stop the pending route timers. They then either report
 * failure or take plan 0 of the result: they set distanceText, refill stepList with readable
 * steps, replace the overlays with the route plus the location and shop overlays, show the info
 * view at the start point, refresh, and pan there. Both paths notify
 * shareHelper.onRouteSearchFinished. The other search callbacks are empty.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.widget.Toast;

import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKLine;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zalrorix.dallanex.R;

import java.util.ArrayList;

final class MapRouteResultListener implements MKSearchListener {
    /**
     * The map screen whose views and route state every handler updates.
     */
    final ShowMapActivity activity;

    public MapRouteResultListener(ShowMapActivity activity) {
        this.activity = activity;
    }

    /**
     * Address, bus line, POI, share URL and suggestion results are ignored by this listener.
     */
    public final void onGetAddrResult(MKAddrInfo info, int error) {
    }

    public final void onGetBusDetailResult(MKBusLineResult result,
            int error) {
    }

    @SuppressWarnings("deprecation")
	public final void onGetDrivingRouteResult(
            MKDrivingRouteResult result, int error) {
        // Timers are stopped both through clearRouteTimers and by cancelling timer and timerTask
        // directly; the null checks allow either to be unset.
        ShowMapActivity.clearRouteTimers(activity);

        if (activity.timer != null)
            activity.timer.cancel();
        if (activity.timerTask != null)
            activity.timerTask.cancel();

        // Success needs error 0 and a non-null result. Otherwise the map is left as it was, and
        // only the share helper is told and a toast shown.
        if ((error != 0) || (result == null)) {
            activity.shareHelper.onRouteSearchFinished();
            Toast.makeText(activity,
                    activity.getString(R.string.message_route_failed),
                    Toast.LENGTH_SHORT).show();
        } else {
            RouteOverlay routeOverlay = new RouteOverlay(activity,
                    activity.mapView);
            // Only the first route of the first plan is drawn.
            routeOverlay.setData(result.getPlan(0)
                    .getRoute(0));
            // distanceText holds the plan distance as a decimal string, so 1523 becomes "1523".
            activity.distanceText = String.valueOf(result
                    .getPlan(0).getDistance());

            // stepList is created once and then reused, and it is emptied before refilling so
            // steps of an earlier route do not remain.
            if (activity.stepList == null) {
                activity.stepList = new ArrayList<String>(3);
            }
            if ((!activity.stepList.isEmpty())
                    || (activity.stepList.size() != 0)) {
                activity.stepList.clear();
            }
            MKRoute route = result.getPlan(0).getRoute(0);

            // The bound is getNumSteps() - 1, so for 5 steps the indices 0 to 3 are added, four
            // entries. With 0 or 1 step nothing is added.
            for (int i = 0; i < -1 + route.getNumSteps(); i++) {
                activity.stepList.add(route.getStep(i).getContent());
            }

            // Clearing first removes any earlier route overlay, and the location and shop overlays
            // are then put back after the new route.
            activity.mapView.getOverlays().clear();
            activity.mapView.getOverlays().add(routeOverlay);

            activity.mapView.getOverlays().add(activity.locationOverlay);
            activity.mapView.getOverlays().add(activity.shopOverlay);

            GeoPoint startPoint = result.getStart().pt;
            activity.showInfoView(startPoint);

            // refresh() redraws the changed overlay list before the camera moves to the start
            // point.
            activity.mapView.refresh();
            activity.mapView.getController().animateTo(
                    result.getStart().pt);
            // The share helper hears about the finished search only after drawing is complete on
            // this path.
            activity.shareHelper.onRouteSearchFinished();
        }
    }

    public final void onGetPoiDetailSearchResult(int type, int error) {
    }

    public final void onGetPoiResult(MKPoiResult result,
            int type, int error) {
    }

    public final void onGetShareUrlResult(MKShareUrlResult result,
            int type, int error) {
    }

    public final void onGetSuggestionResult(
            MKSuggestionResult result, int error) {
    }

    @SuppressWarnings("deprecation")
	public final void onGetTransitRouteResult(
            MKTransitRouteResult result, int error) {

        // This uses the same timer shutdown as the driving handler.
        ShowMapActivity.clearRouteTimers(activity);

        if (activity.timer != null)
            activity.timer.cancel();
        if (activity.timerTask != null)
            activity.timerTask.cancel();

        Object plan;
        MKLine line;

        // On failure, hasRoute becomes false only when result is null; a non-zero error with a
        // result keeps the previous value.
        if (error != 0 || result == null) {
            if (result == null) {
                activity.hasRoute = false;
            }
            Toast.makeText(activity,
                    activity.getString(R.string.routeShow_sorryNoBusline),
                    Toast.LENGTH_SHORT).show();
            // Unlike the driving and walking failures, this path also resets the map to just the
            // location and shop overlays. It hides any shown info view and centres on startNode.
            activity.mapView.getOverlays().clear();
            if (activity.infoShown) {
                activity.mapView.removeView(activity.infoView);
                ShowMapActivity.hideInfoView(activity);
            }

            activity.mapView.getOverlays().add(activity.locationOverlay);
            activity.mapView.getOverlays().add(activity.shopOverlay);
            activity.mapView.refresh();
            activity.mapView.getController().animateTo(activity.startNode.pt);
            activity.shareHelper.onRouteSearchFinished();
        } else {
            activity.hasRoute = true;

            TransitOverlay transitOverlay = new TransitOverlay(activity,
                    activity.mapView);
            // The transit overlay takes the whole of plan 0, every ride in it, not one route.
            transitOverlay.setData(result.getPlan(0));
            activity.distanceText = String.valueOf(result
                    .getPlan(0).getDistance());

            if (activity.stepList == null) {
                activity.stepList = new ArrayList<String>(3);
            }
            if ((!activity.stepList.isEmpty())
                    || (activity.stepList.size() != 0)) {
                activity.stepList.clear();
            }
            plan = result.getPlan(0);
            // lines is the number of rides in plan 0. The first ride gives the opening sentence
            // and each further ride a transfer sentence, so 2 rides yield 2 entries in stepList.
            int lines = ((MKTransitRoutePlan) plan).getNumLines();// 乘坐路线数
            line = ((MKTransitRoutePlan) plan).getLine(0);

            String title = line.getTitle();// 线路名称
            MKPoiInfo getOnStop = line.getGetOnStop();// 上车站
            MKPoiInfo getOffStop = line.getGetOffStop();// 下车站
            // In Chinese the sentence reads: board at the get-on stop, take the line with this
            // title, and get off at the get-off stop.
            activity.stepList.add("从" + getOnStop.name + "上车，乘坐" + title
                    + "，在" + getOffStop.name + "下车");
            // With a single ride, no transfer sentences are added.
            if (lines > 1) {
                for (int i = 1; i < lines; i++) {
                    line = ((MKTransitRoutePlan) plan)
                            .getLine(i);
                    title = line.getTitle();// 线路名称
                    MKPoiInfo transferOnStop = line.getGetOnStop();// 上车站
                    MKPoiInfo transferOffStop = line.getGetOffStop();// 下车站
                    activity.stepList.add("再从" + transferOnStop.name + "上车，换乘"
                            + title + "，在" + transferOffStop.name + "下车");
                }
            }

            activity.mapView.getOverlays().clear();
            activity.mapView.getOverlays().add(transitOverlay);
            activity.mapView.getOverlays().add(activity.locationOverlay);
            activity.mapView.getOverlays().add(activity.shopOverlay);

            GeoPoint startPoint = result.getStart().pt;
            activity.showInfoView(startPoint);

            activity.mapView.refresh();
            activity.mapView.getController().animateTo(
                    result.getStart().pt);
            activity.shareHelper.onRouteSearchFinished();
        }
    }

    public final void onGetWalkingRouteResult(
            MKWalkingRouteResult result, int error) {
        // This follows the same flow as the driving handler, using route 0 of plan 0 of the
        // walking result.
        ShowMapActivity.clearRouteTimers(activity);

        if (activity.timer != null)
            activity.timer.cancel();
        if (activity.timerTask != null)
            activity.timerTask.cancel();
        if ((error != 0) || (result == null)) {
            activity.shareHelper.onRouteSearchFinished();
            Toast.makeText(activity,
                    activity.getString(R.string.message_route_failed),
                    Toast.LENGTH_SHORT).show();

        } else {
            RouteOverlay routeOverlay = new RouteOverlay(activity,
                    activity.mapView);
            routeOverlay.setData(result.getPlan(0)
                    .getRoute(0));

            activity.distanceText = String.valueOf(result
                    .getPlan(0).getDistance());

            if (activity.stepList == null) {
                activity.stepList = new ArrayList<String>(3);
            }
            if ((!activity.stepList.isEmpty())
                    || (activity.stepList.size() != 0)) {
                activity.stepList.clear();
            }

            MKRoute route = result.getPlan(0)
                    .getRoute(0);

            // As in the driving handler, for n steps only the first n-1 are listed.
            for (int i = 0; i < -1 + route.getNumSteps(); i++) {
                activity.stepList.add(route.getStep(i).getContent());
            }

            activity.mapView.getOverlays().clear();
            activity.mapView.getOverlays().add(routeOverlay);
            activity.mapView.getOverlays().add(activity.locationOverlay);
            activity.mapView.getOverlays().add(activity.shopOverlay);

            GeoPoint startPoint = result.getStart().pt;
            activity.showInfoView(startPoint);

            activity.mapView.refresh();
            activity.mapView.getController().animateTo(
                    result.getStart().pt);
            // The share helper is notified after the walking route is drawn, matching its failure
            // path.
            activity.shareHelper.onRouteSearchFinished();
        }

    }
}
