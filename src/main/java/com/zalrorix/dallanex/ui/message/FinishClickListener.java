/*
 * Click listener that closes the given SMSActivity by calling finish on any click.
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;

/**
 * 点击后关闭当前页面
 * 
 */
final class FinishClickListener implements View.OnClickListener {
    final SMSActivity activity;

    FinishClickListener(SMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
