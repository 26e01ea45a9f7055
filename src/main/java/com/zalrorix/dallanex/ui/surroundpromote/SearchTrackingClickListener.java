package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

/** Clear button beside the keyword field. */
final class SearchTrackingClickListener implements View.OnClickListener {
    final SurroundProSearchActivity activity;

    SearchTrackingClickListener(SurroundProSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchInput.setText("");
    }
}
