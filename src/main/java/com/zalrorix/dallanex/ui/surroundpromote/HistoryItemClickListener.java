package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;
import android.widget.AdapterView;

/** A keyword from the history list is searched at once. */
final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final SurroundProSearchActivity activity;

    HistoryItemClickListener(SurroundProSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.searchInput.setText(String.valueOf(parent.getItemAtPosition(position)));
        activity.pageNo = 0;
        activity.startSearch();
    }
}
