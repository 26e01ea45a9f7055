package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

/** Tapping the keyword field opens the history list. */
final class ShowDropDownClickListener implements View.OnClickListener {
    final SurroundProSearchActivity activity;

    ShowDropDownClickListener(SurroundProSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchInput.showDropDown();
    }
}
