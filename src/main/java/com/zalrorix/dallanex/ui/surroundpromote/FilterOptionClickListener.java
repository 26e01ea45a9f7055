package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

/** Row of the filter popup: its tag becomes the consume type and the search runs again. */
final class FilterOptionClickListener implements View.OnClickListener {
    final SurroundProSearchActivity activity;

    FilterOptionClickListener(SurroundProSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.consumeType = String.valueOf(v.getTag());
        activity.filterPopup.dismiss();
        activity.pageNo = 0;
        activity.startSearch();
    }
}
