package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Route buttons on the map page: bus, drive, walk, route detail and recentre on the current
 * location.
 */
final class RouteSearchTracker extends ShowMapTrackerBase {
    final ShowMapActivity hostActivity;

    RouteSearchTracker(ShowMapActivity activity) {
        super(activity);
        this.hostActivity = activity;
    }

    @Override
    public final String getElementName(View view) {
        return DataCollectActionData.NAME_STEP_ROUTE;
    }

    @Override
    public final String getContent(View view, ContentBuilder contentBuilder) {
        String contentName = null;
        // These ids are the same as the R.id route buttons used in onViewClicked. The location
        // button gets no content, so null is returned.
        switch (view.getId()) {
            case R.id.busRoute:
                contentName = "获取公交路线";
                break;
            case R.id.carRoute:
                contentName = "获取驾车路线";
                break;
            case R.id.walkRoute:
                contentName = "获取步行路线";
                break;
            case R.id.getRoute:
                contentName = "获取路线详情";
                break;
        }
        if (contentName != null) {
            return contentBuilder.appendContent("content", contentName).toString();
        }
        return null;
    }

    @Override
    public final void onViewClicked(View view) {
        // A position of exactly (0, 0) is treated as "no fix yet". No route is searched and the
        // map does not move until MapLocationListener has stored a real position.
        if (ShowMapActivity.currentLatitudeE6 == 0 && ShowMapActivity.currentLongitudeE6 == 0) {
            Toast.makeText(this.hostActivity, "正在定位中,请稍后", Toast.LENGTH_SHORT).show();
            return;
        }
        // Runs for every button, including the location and detail buttons, before the switch
        // below.
        this.hostActivity.selectRouteMode(view.getId());
        switch (view.getId()) {
            case R.id.line_type_walk:
                // A progress message is shown before the search starts. The walking search passes
                // no city, unlike the bus and drive searches, which pass the city from the last
                // fix.
                this.hostActivity.shareHelper.setMessage(this.hostActivity.getString(R.string.routeShow_dialogwalk));
                this.hostActivity.shareHelper.show();
                this.hostActivity.startRouteTimer();
                this.hostActivity.poiSearch.walkingSearch(null, ShowMapActivity.buildStartNode(ShowMapActivity.startPointName), null, this.hostActivity.startNode);
                return;
            case R.id.line_type_bus:
                this.hostActivity.shareHelper.setMessage(this.hostActivity.getString(R.string.routeShow_dialogbus));
                this.hostActivity.shareHelper.show();
                this.hostActivity.startRouteTimer();
                this.hostActivity.poiSearch.transitSearch(ShowMapActivity.pendingInfo, ShowMapActivity.buildStartNode(ShowMapActivity.startPointName), this.hostActivity.startNode);
                return;
            case R.id.line_curr:
                this.hostActivity.mapView.getController().animateTo(new GeoPoint(ShowMapActivity.currentLatitudeE6, ShowMapActivity.currentLongitudeE6));
                return;
            case R.id.line_type_car:
                this.hostActivity.shareHelper.setMessage(this.hostActivity.getString(R.string.routeShow_dialogcar));
                this.hostActivity.shareHelper.show();
                this.hostActivity.startRouteTimer();
                this.hostActivity.poiSearch.drivingSearch(ShowMapActivity.pendingInfo, ShowMapActivity.buildStartNode(ShowMapActivity.startPointName), ShowMapActivity.pendingInfo, this.hostActivity.startNode);
                return;
            case R.id.getRoute:
                // Route detail requires that a route has been set since the last change. Under
                // routeMode 2 it also requires hasRoute; other modes skip that check.
                if (!this.hostActivity.routeChanged) {
                    Toast.makeText(this.hostActivity, this.hostActivity.getString(R.string.routeShow_chooseWay), Toast.LENGTH_SHORT).show();
                    return;
                } else if (ShowMapActivity.routeMode != 2 || this.hostActivity.hasRoute) {
                    // Shows the side bar and step list above the map, hides the bottom bar, and
                    // locks map gestures. ShowMapBackTracker undoes each of these steps.
                    this.hostActivity.sideBar.setVisibility(View.VISIBLE);
                    this.hostActivity.sideBar.bringToFront();
                    this.hostActivity.routeBar.setVisibility(View.VISIBLE);
                    this.hostActivity.routeBar.bringToFront();
                    this.hostActivity.bottomBar.setVisibility(View.GONE);
                    this.hostActivity.mapView.setDoubleClickZooming(false);
                    this.hostActivity.mapView.setClickable(false);
                    this.hostActivity.locateIcon.setVisibility(View.GONE);
                    ImageView icon = (ImageView) this.hostActivity.findViewById(R.id.button_route_start_icon);
                    TextView routeView = (TextView) this.hostActivity.findViewById(R.id.button_route_start);
                    TextView distanceView = (TextView) this.hostActivity.findViewById(R.id.button_route_distance);
                    ListView stepView = (ListView) this.hostActivity.findViewById(R.id.lv_route_step);
                    switch (ShowMapActivity.routeMode) {
                        case 1:
                            icon.setImageResource(R.drawable.route_result_bus);
                            break;
                        case 2:
                            icon.setImageResource(R.drawable.route_result_walk);
                            break;
                        case 3:
                            icon.setImageResource(R.drawable.route_result_car);
                            break;
                    }
                    routeView.setText(" 从  " + ShowMapActivity.startPointName + " 到  " + this.hostActivity.shopName);
                    // The distance text is shown in metres, for example "850" becomes "850米".
                    distanceView.setText(String.valueOf(this.hostActivity.distanceText) + "米");
                    stepView.setAdapter(new AlarmStepAdapter(this.hostActivity, this.hostActivity.buildStepList()));
                    // Set last so that the back button restores the map instead of finishing.
                    this.hostActivity.inRouteMode = true;
                    return;
                } else {
                    Toast.makeText(this.hostActivity, this.hostActivity.getString(R.string.routeShow_sorryNoBusline), Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                return;
        }
    }
}
