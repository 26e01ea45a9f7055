/*
 * Handles the route screen's buttons by view id, calling selectFilterType with that id before the
 * switch for every button. The bus, drive and walk buttons show a loading dialog, clear the
 * previous route and start a Baidu route search from the node built from startNodeName to
 * startPlanNode. The list button opens the route step panel with its icon, title, distance and
 * steps. The centre button animates the map to the user's stored position.
 */
package com.zalrorix.dallanex;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.surroundpromote.AlarmStepAdapter;

final class RouteButtonListener implements View.OnClickListener {
    RouteButtonListener(SearchActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        int id = view.getId();
        SearchActivity.selectFilterType(activity, id);
        switch (id) {
            case R.id.route_btn_bus:
                activity.loadingDialog.setLoadingText(activity.getString(R.string.route_search_bus));
                activity.loadingDialog.showLoading();
                activity.clearRouteResult();
                // The transit search takes lastQuery as its city, the city name set from the last
                // location fix; an empty city string is passed on unchanged.
                activity.mapSearch.transitSearch(activity.lastQuery, SearchActivity.buildPlanNode(activity, activity.startNodeName), activity.startPlanNode);
                LogWriter.printLog(Log.INFO, "SearchActivity", (new StringBuilder()).append("mycity: ").append(activity.lastQuery).toString());
                return;

            case R.id.route_btn_drive:
                activity.loadingDialog.setLoadingText(activity.getString(R.string.route_search_car));
                activity.loadingDialog.showLoading();
                activity.clearRouteResult();
                // Driving uses lastQuery as both the start and the end city.
                activity.mapSearch.drivingSearch(activity.lastQuery, SearchActivity.buildPlanNode(activity, activity.startNodeName), activity.lastQuery, activity.startPlanNode);
                LogWriter.printLog(Log.INFO, "SearchActivity", (new StringBuilder()).append("add: ").append(activity.startNodeName).toString());
                LogWriter.printLog(Log.INFO, "SearchActivity", (new StringBuilder()).append("mycity: ").append(activity.lastQuery).toString());
                return;

            case R.id.route_btn_walk:
                activity.loadingDialog.setLoadingText(activity.getString(R.string.route_search_walk));
                activity.loadingDialog.showLoading();
                activity.clearRouteResult();
                // Walking passes null cities and relies on the plan nodes alone.
                activity.mapSearch.walkingSearch(null, SearchActivity.buildPlanNode(activity, activity.startNodeName), null, activity.startPlanNode);
                return;

            case R.id.route_btn_list:
                // The step list opens only once a filter choice has been made, and for filter 2
                // only once nearbyPending is set; otherwise a toast explains why and the screen
                // stays as it is.
                if (!activity.filterChanged) {
                    Toast.makeText(activity, activity.getString(R.string.route_filter_none), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (activity.currentFilter == 2 && !activity.nearbyPending) {
                    Toast.makeText(activity, activity.getString(R.string.route_filter_loading), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    activity.searchPanel.setVisibility(View.INVISIBLE);
                    // viewState 3 marks the route panel; double-tap zoom and clicks on the map are
                    // switched off so gestures don't act on the map behind the option panels.
                    activity.viewState = 3;
                    activity.optionPanelOne.setVisibility(View.VISIBLE);
                    activity.optionPanelOne.bringToFront();
                    activity.optionPanelTwo.setVisibility(View.VISIBLE);
                    activity.optionPanelTwo.bringToFront();
                    activity.mapView.setDoubleClickZooming(false);
                    activity.mapView.setClickable(false);
                    activity.closeIcon.setVisibility(View.GONE);
                    ImageView routeIcon = (ImageView) activity.findViewById(R.id.route_panel_icon);
                    TextView textview = (TextView) activity.findViewById(R.id.route_panel_title);
                    TextView distanceText = (TextView) activity.findViewById(R.id.route_panel_distance);
                    ListView listview = (ListView) activity.findViewById(R.id.route_panel_list);
                    // Filters 1, 2 and 3 pick the ATM, counter or combined red icon; any other
                    // value keeps whatever icon was already set.
                    switch (activity.currentFilter) {
                        default:
                            break;

                        case 1:
                            routeIcon.setImageResource(R.drawable.bank_atm_red);
                            break;

                        case 2:
                            routeIcon.setImageResource(R.drawable.bank_counter_red);
                            break;

                        case 3:
                            routeIcon.setImageResource(R.drawable.bank_atm_and_counter_red);
                            break;
                    }
                    // The title reads "从 <start> 到 <bank name>" ("from … to …"), and the distance
                    // line appends 米 (metres) to pendingKeyword.
                    textview.setText((new StringBuilder(" 从  ")).append(activity.startNodeName).append(" 到  ").append(activity.routeSummary.getName()).toString());
                    distanceText.setText((new StringBuilder()).append(activity.pendingKeyword).append("米").toString());
                    listview.setAdapter(new AlarmStepAdapter(activity, SearchActivity.buildRouteSteps(activity)));
                    return;
                }

            case R.id.route_btn_center:
                // GeoPoint takes latitude then longitude in microdegrees, matching the static
                // fields the location receiver fills.
                activity.mapView.getController().animateTo(new GeoPoint(SearchActivity.latitude, SearchActivity.longitude));
                return;
        }
    }

    final SearchActivity activity;
}
