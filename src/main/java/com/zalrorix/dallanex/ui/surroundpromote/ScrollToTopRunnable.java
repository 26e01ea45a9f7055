package com.zalrorix.dallanex.ui.surroundpromote;

/** Scrolls the result list to its first row. */
final class ScrollToTopRunnable implements Runnable {
    final SurroundProSearchActivity activity;

    ScrollToTopRunnable(SurroundProSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resultList.setSelection(0);
    }
}
