/*
 * Handles the map screen's route controls: starting a walk, bus or car search, re-centring on the
 * user, and opening the step-by-step route panel. onViewClicked refuses every tap until
 * MapLocationListener has stored a position. It then lets the activity record the chosen view
 * before acting on the view id. Each search shows the shareHelper progress message and starts the
 * activity's route timer before calling poiSearch. Logging labels come from a separate set of ids.
 */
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

final class RouteSearchTracker extends ShowMapTrackerBase {
    RouteSearchTracker(ShowMapActivity activity) {
        super(activity);
    }

    @Override
    public final String getElementName(View view) {
        return DataCollectActionData.NAME_STEP_ROUTE;
    }

    @Override
    public final String getContent(View view, ContentBuilder contentBuilder) {
        // Only the busRoute, carRoute, walkRoute and getRoute ids get a content label. Any other
        // view returns null, so its event carries no content. For example, tapping carRoute yields
        // the builder's output with "content" set to the driving-route label.
        String contentName = null;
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
        // Zero latitude and zero longitude together mean no fix has been stored yet. A real fix at
        // exactly 0,0 is treated the same way.
        if (ShowMapActivity.currentLatitudeE6 == 0 && ShowMapActivity.currentLongitudeE6 == 0) {
            Toast.makeText(this.activity, "正在定位中,请稍后", Toast.LENGTH_SHORT).show();
            return;
        }
        // Runs for every id, including line_curr and getRoute, before the switch acts.
        this.activity.selectRouteMode(view.getId());
        switch (view.getId()) {
            case R.id.line_type_walk:
                this.activity.shareHelper.setMessage(this.activity.getString(R.string.routeShow_dialogwalk));
                this.activity.shareHelper.show();
                this.activity.startRouteTimer();
                // The walking search passes null for both city arguments, while the bus and car
                // searches pass pendingInfo. The start node is built from startPointName, and the
                // end is the activity's startNode field.
                this.activity.poiSearch.walkingSearch(null, ShowMapActivity.buildStartNode(ShowMapActivity.startPointName), null, this.activity.startNode);
                return;
            case R.id.line_type_bus:
                this.activity.shareHelper.setMessage(this.activity.getString(R.string.routeShow_dialogbus));
                this.activity.shareHelper.show();
                this.activity.startRouteTimer();
                this.activity.poiSearch.transitSearch(ShowMapActivity.pendingInfo, ShowMapActivity.buildStartNode(ShowMapActivity.startPointName), this.activity.startNode);
                return;
            case R.id.line_curr:
                // Only pans the map to the stored fix; it starts no search and no timer.
                this.activity.mapView.getController().animateTo(new GeoPoint(ShowMapActivity.currentLatitudeE6, ShowMapActivity.currentLongitudeE6));
                return;
            case R.id.line_type_car:
                this.activity.shareHelper.setMessage(this.activity.getString(R.string.routeShow_dialogcar));
                this.activity.shareHelper.show();
                this.activity.startRouteTimer();
                this.activity.poiSearch.drivingSearch(ShowMapActivity.pendingInfo, ShowMapActivity.buildStartNode(ShowMapActivity.startPointName), ShowMapActivity.pendingInfo, this.activity.startNode);
                return;
            case R.id.getRoute:
                // routeChanged gates the detail panel; while it is false, only a "choose a way"
                // toast appears.
                if (!this.activity.routeChanged) {
                    Toast.makeText(this.activity, this.activity.getString(R.string.routeShow_chooseWay), Toast.LENGTH_SHORT).show();
                    return;
                } else if (ShowMapActivity.routeMode != 2 || this.activity.hasRoute) {
                    // Brings the side and route bars over the map, hides the bottom bar and the
                    // locate icon, and turns off map clicks and double-tap zoom.
                    // ShowMapBackTracker undoes these changes while inRouteMode is true.
                    this.activity.sideBar.setVisibility(View.VISIBLE);
                    this.activity.sideBar.bringToFront();
                    this.activity.routeBar.setVisibility(View.VISIBLE);
                    this.activity.routeBar.bringToFront();
                    this.activity.bottomBar.setVisibility(View.GONE);
                    this.activity.mapView.setDoubleClickZooming(false);
                    this.activity.mapView.setClickable(false);
                    this.activity.locateIcon.setVisibility(View.GONE);
                    ImageView icon = (ImageView) this.activity.findViewById(R.id.button_route_start_icon);
                    TextView routeView = (TextView) this.activity.findViewById(R.id.button_route_start);
                    TextView distanceView = (TextView) this.activity.findViewById(R.id.button_route_distance);
                    ListView stepView = (ListView) this.activity.findViewById(R.id.lv_route_step);
                    // Any mode other than 1, 2 or 3 leaves the icon as it was.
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
                    routeView.setText(" 从  " + ShowMapActivity.startPointName + " 到  " + this.activity.shopName);
                    distanceView.setText(String.valueOf(this.activity.distanceText) + "米");
                    // Steps come from the activity's buildStepList at the moment the panel opens.
                    stepView.setAdapter(new AlarmStepAdapter(this.activity, this.activity.buildStepList()));
                    // Marks route mode so the next back tap closes the panel instead of the
                    // screen.
                    this.activity.inRouteMode = true;
                    return;
                } else {
                    Toast.makeText(this.activity, this.activity.getString(R.string.routeShow_sorryNoBusline), Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                return;
        }
    }
}
