package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

/** Empties the keyword field. */
final class ClearTextClickListener2 implements View.OnClickListener {
    final SurroundProSearchActivity activity;

    ClearTextClickListener2(SurroundProSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchInput.setText("");
    }
}
