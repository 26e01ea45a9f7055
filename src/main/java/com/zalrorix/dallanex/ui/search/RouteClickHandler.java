package com.zalrorix.dallanex.ui.search;

import android.view.View;
import android.widget.Toast;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * The route bar of the outlet page: the bus, car and walk icons pick the way, "get route" plans it
 * from the last fix to the outlet, the location icon centres on the last fix.
 */
final class RouteClickHandler extends DataCollectViewClickListener {
    final ViewBankActivity activity;

    RouteClickHandler(ViewBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_DISCOUNT;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_SHOW_MAP;
    }

    @Override
    public final String getElementName(View view) {
        return DataCollectActionData.NAME_STEP_ROUTE;
    }

    @Override
    public final String getContent(View view, ContentBuilder contentBuilder) {
        return null;
    }

    @Override
    public final void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.newLocIconImg) {
            activity.mapView.getController().animateTo(
                    new GeoPoint(activity.defaultLatitude, activity.defaultLongitude));
            return;
        }
        if (id != R.id.getRoute) {
            activity.selectRouteType(id);
            return;
        }
        if (!activity.routeSelected) {
            Toast.makeText(activity, activity.getString(R.string.routeShow_chooseWay), Toast.LENGTH_SHORT).show();
            return;
        }
        activity.loader.show();
        activity.startTimeoutTimer();
        switch (activity.routeType) {
        case 2:
            activity.mkSearch.transitSearch(null, activity.createStartNode(activity.myLocationName),
                    activity.destinationNode);
            break;
        case 3:
            activity.mkSearch.walkingSearch(null, activity.createStartNode(activity.myLocationName), null,
                    activity.destinationNode);
            break;
        default:
            activity.mkSearch.drivingSearch(null, activity.createStartNode(activity.myLocationName), null,
                    activity.destinationNode);
            break;
        }
    }
}
