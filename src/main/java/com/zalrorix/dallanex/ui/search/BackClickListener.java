package com.zalrorix.dallanex.ui.search;

import android.view.View;

/** The title bar's back button closes the outlet page. */
final class BackClickListener implements View.OnClickListener {
    final ViewBankActivity activity;

    BackClickListener(ViewBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
