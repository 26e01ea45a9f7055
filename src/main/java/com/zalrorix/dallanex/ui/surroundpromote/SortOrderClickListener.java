package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

/** Sort popup row: tag "0" sorts by distance, "1" by discount, then the search runs again from the first page. */
final class SortOrderClickListener implements View.OnClickListener {
    final SurroundProSearchActivity activity;

    SortOrderClickListener(SurroundProSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchType = (String) v.getTag();
        activity.sortIconFirst.setVisibility("0".equals(activity.searchType) ? View.VISIBLE : View.INVISIBLE);
        activity.sortIconSecond.setVisibility("0".equals(activity.searchType) ? View.INVISIBLE : View.VISIBLE);
        activity.sortPopup.dismiss();
        activity.pageNo = 0;
        activity.startSearch();
    }
}
