package com.zalrorix.dallanex.ui.surroundpromote;

import com.zalrorix.dallanex.ui.surroundpromote.b.PromoteCallback;

/** Scrolls the result list back to the top shortly after. */
final class DelayedRetryCallback implements PromoteCallback {
    final SurroundProSearchActivity activity;

    DelayedRetryCallback(SurroundProSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        activity.uiHandler.postDelayed(activity.scrollToTopRunnable, 100);
    }
}
