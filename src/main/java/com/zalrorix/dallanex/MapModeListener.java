/*
 * Switches the search screen into its map view for the selected bank. It hides the list and bank
 * panels, shows the search panel and the detail header, and pins the filter panel over the centre
 * point. It then rebuilds the map overlays from scratch, with the location overlay plus a fresh
 * bank marker overlay, before animating to the centre and refreshing the map.
 */
package com.zalrorix.dallanex;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.zalrorix.dallanex.ui.search.AtmKeywordMatcher;
import com.zalrorix.dallanex.ui.search.MapZoomCalculator;

final class MapModeListener implements View.OnClickListener {
    MapModeListener(SearchActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        activity.overlayDirty = true;
        activity.mapPopupView.setVisibility(View.GONE);
        // viewState 2 marks this map mode; the route list button later sets 3 when it shows the
        // route panel.
        activity.viewState = 2;
        activity.bottomBar.setVisibility(View.VISIBLE);
        activity.bottomPanel.setVisibility(View.GONE);
        activity.searchPanel.setVisibility(View.VISIBLE);
        activity.searchPanel.bringToFront();
        activity.bankListLayout.setVisibility(View.GONE);
        activity.listScroll.setVisibility(View.GONE);
        activity.listLayout.setVisibility(View.GONE);
        activity.rightImage.setVisibility(View.GONE);
        activity.leftImage.setVisibility(View.GONE);
        activity.closeIcon.setVisibility(View.VISIBLE);
        activity.backButton.setVisibility(View.VISIBLE);
        activity.detailNameText.setText(activity.nearbyBankName);
        activity.detailAddressText.setText(activity.nearbyBankId);
        if (activity.filterPanel != null)
            activity.mapView.removeView(activity.filterPanel);
        // The filter panel is first added at the top left with no point, then updateViewLayout
        // anchors its bottom centre to centerPoint so it floats over that map location.
        activity.mapView.addView(activity.filterPanel, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.TOP_LEFT));
        activity.mapView.updateViewLayout(activity.filterPanel, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, activity.centerPoint, MapView.LayoutParams.BOTTOM_CENTER));
        activity.filterPanel.setVisibility(View.VISIBLE);
        // Clearing the overlays drops any old marker and route layers, so only the location
        // overlay and the new marker overlay remain.
        activity.mapView.getOverlays().clear();
        activity.mapView.getOverlays().add(activity.locationOverlay);
        MapZoomCalculator mapzoomcalculator = new MapZoomCalculator(activity);
        activity.mapView.getController().setZoom(mapzoomcalculator.getZoomLevel(activity.routeSummary.getPhone()));
        Drawable drawable;
        // Bank names matching an ATM keyword get the bank_marker1 drawable, others the general
        // bank marker; bounds are set to the intrinsic size so the marker draws at its natural
        // size.
        if (AtmKeywordMatcher.containsAtmKeyword(activity.nearbyBankName)) {
            drawable = activity.getResources().getDrawable(R.drawable.bank_marker1);
        } else {
            drawable = activity.getResources().getDrawable(R.drawable.map_marker_bank);
        }

        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        if (activity.routeOverlay != null) {
            activity.mapView.getOverlays().remove(activity.routeOverlay);
            activity.routeOverlay = null;
        }
        activity.routeOverlay = new BankMarkerOverlay(activity, drawable, activity.routeSummary.getCardCount(), activity.routeSummary.getSortOrder(), activity.mapView);
        activity.mapView.getOverlays().add(activity.routeOverlay);
        activity.mapView.getController().animateTo(activity.centerPoint);
        activity.mapView.setVisibility(View.VISIBLE);
        activity.mapView.setDoubleClickZooming(true);
        activity.mapView.setClickable(true);
        activity.mapView.refresh();
    }

    final SearchActivity activity;
}
