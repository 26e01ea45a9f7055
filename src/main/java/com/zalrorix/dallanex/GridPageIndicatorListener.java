/*
 * Moves the page indicator to the new grid page, then 50 ms later clears DragState.animating
 * through ProgressDismissTask.
 */
package com.zalrorix.dallanex;

import android.os.Handler;

import com.zalrorix.dallanex.yxbutil.GridPageListener;

final class GridPageIndicatorListener implements GridPageListener {
    final BankServiceActivity activity;

    GridPageIndicatorListener(BankServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGridPageChanged(int page) {
        activity.pagerLayout.setPage(page);
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new ProgressDismissTask(this), 50);
    }
}
