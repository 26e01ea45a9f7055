package com.zalrorix.dallanex;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final BankServiceActivity activity;

    FinishClickListener(BankServiceActivity activity_instance) {
        activity = activity_instance;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
        // The transition override follows finish() so it applies to this exit.
        activity.overridePendingTransition(2130968594, 2130968595);
    }
}
