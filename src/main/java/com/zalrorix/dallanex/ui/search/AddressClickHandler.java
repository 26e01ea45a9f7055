package com.zalrorix.dallanex.ui.search;

import android.view.View;

/** The address row swaps the detail page for the map around the outlet. */
final class AddressClickHandler implements View.OnClickListener {
    final ViewBankActivity activity;

    AddressClickHandler(ViewBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.scrollView.setVisibility(View.GONE);
        activity.mapView.setVisibility(View.VISIBLE);
        activity.locationIcon.setVisibility(View.VISIBLE);
        activity.showMapWithZoom();
    }
}
