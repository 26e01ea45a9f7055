/*
 * Closes the bank service screen on click, then applies the push-right animations;
 * overridePendingTransition must come right after finish to affect this exit.
 */
package com.zalrorix.dallanex;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final BankServiceActivity activity;

    FinishClickListener(BankServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
