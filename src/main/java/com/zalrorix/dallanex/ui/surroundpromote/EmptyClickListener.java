package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

/** The empty page locates again. */
final class EmptyClickListener implements View.OnClickListener {
    final SurroundProSearchActivity activity;

    EmptyClickListener(SurroundProSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.relocate();
    }
}
