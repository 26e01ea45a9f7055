package com.zalrorix.dallanex.ui.message;

import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;

/**
 * Scrolls the list to its last row.
 */
final class PushListScrollToBottomRunnable implements Runnable {
    final ViewPushMsgListActivity activity;

    PushListScrollToBottomRunnable(ViewPushMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        LogWriter.printLog(Log.INFO, "hcl", "ms");
        this.activity.listView.setSelection(this.activity.adapter.getCount() - 1);
    }
}
