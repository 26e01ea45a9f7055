/*
 * Timer task that, on each run, posts message 1 to the activity's searchHandler unless the search
 * is cancelled or the handler is null.
 */
package com.zalrorix.dallanex;

import java.util.TimerTask;

final class PeriodicRefreshTask extends TimerTask {
    final SearchActivity activity;

	private PeriodicRefreshTask(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    // 供包内调用的构造入口
    PeriodicRefreshTask(SearchActivity activity, byte b) {
        // The byte argument plays no part.
        this(activity);
    }

	public final void run() {
        if (!activity.searchCancelled && activity.searchHandler != null){
			activity.searchHandler.sendMessage(activity.searchHandler.obtainMessage(1));
        }
    }
}
