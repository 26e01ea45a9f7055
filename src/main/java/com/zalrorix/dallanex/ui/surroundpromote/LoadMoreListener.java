package com.zalrorix.dallanex.ui.surroundpromote;

/** The list reached its end: asks for the next page, which is appended to the rows. */
final class LoadMoreListener implements IndexListener {
    final SurroundProSearchActivity activity;

    LoadMoreListener(SurroundProSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexChanged(int index) {
        if (!activity.isLoadingMore && !activity.isSearching) {
            activity.isLoadingMore = true;
            activity.pageNo++;
            activity.loadPage("1");
        }
    }
}
