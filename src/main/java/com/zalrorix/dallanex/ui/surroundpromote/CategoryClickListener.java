package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

/** Bank row of the area popup: its tag becomes the selected bank and the search runs again. */
final class CategoryClickListener implements View.OnClickListener {
    final SurroundProSearchActivity activity;

    CategoryClickListener(SurroundProSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedBank = String.valueOf(v.getTag());
        activity.areaPopup.dismiss();
        activity.pageNo = 0;
        activity.startSearch();
    }
}
