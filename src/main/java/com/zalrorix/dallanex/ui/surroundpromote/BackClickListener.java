package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

/** Title back button. */
final class BackClickListener implements View.OnClickListener {
    final SurroundProSearchActivity activity;

    BackClickListener(SurroundProSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
