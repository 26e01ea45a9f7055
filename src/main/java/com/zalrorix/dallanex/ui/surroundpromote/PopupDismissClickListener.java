package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

/** A tap beside the popup lists closes the popups. */
final class PopupDismissClickListener implements View.OnClickListener {
    final SurroundProSearchActivity activity;

    PopupDismissClickListener(SurroundProSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.filterPopup.dismiss();
        activity.areaPopup.dismiss();
        activity.sortPopup.dismiss();
    }
}
