package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

/** Search button: searches the keyword from the first page. */
final class RetryClickListener implements View.OnClickListener {
    final SurroundProSearchActivity activity;

    RetryClickListener(SurroundProSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isSearchBlocked()) {
            activity.pageNo = 0;
            activity.selectedType = "0";
            activity.startSearch();
        }
    }
}
