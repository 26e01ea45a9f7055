package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

/** Empties the keyword field. */
final class ClearKeywordClickListener implements View.OnClickListener {
    final SurroundProSearchActivity activity;

    ClearKeywordClickListener(SurroundProSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchInput.setText("");
    }
}
