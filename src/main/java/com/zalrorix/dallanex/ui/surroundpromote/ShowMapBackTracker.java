/*
 * Handles the map screen's back control in two steps. While the route panel is open, a tap closes
 * the panel and restores the map. Otherwise the tap finishes the activity. Logging records each
 * tap as a back click on the map page, whichever step runs.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class ShowMapBackTracker extends ShowMapTrackerBase {

    ShowMapBackTracker(ShowMapActivity activity) {
        super(activity);
    }

    @Override
    public final String getElementName(View view) {
        return DataCollectActionData.NAME_BACK;
    }

    @Override
    public final String getContent(View view, ContentBuilder contentBuilder) {
        return null;
    }

    @Override
    public final void onViewClicked(View view) {
        // Undoes what the route-detail branch of RouteSearchTracker set. It re-enables map gestures
        // and clears inRouteMode, so the next back press finishes.
        if (this.activity.inRouteMode) {
            this.activity.mapView.setVisibility(View.VISIBLE);
            this.activity.mapView.setDoubleClickZooming(true);
            this.activity.mapView.setClickable(true);
            this.activity.locateIcon.setVisibility(View.VISIBLE);
            this.activity.bottomBar.setVisibility(View.VISIBLE);
            this.activity.bottomBar.bringToFront();
            this.activity.routeBar.setVisibility(View.GONE);
            this.activity.sideBar.setVisibility(View.GONE);
            this.activity.inRouteMode = false;
            return;
        }
        // Reached whenever inRouteMode is false, including when the route panel was never opened.
        this.activity.finish();
    }
}
