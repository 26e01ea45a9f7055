package com.zalrorix.dallanex.ui.surroundpromote;

import com.zalrorix.dallanex.ui.surroundpromote.b.PromoteCallback;

/** Idle timeout of a search: the searching state ends and the empty page shows. */
final class ListRefreshCallback implements PromoteCallback {
    final SurroundProSearchActivity activity;

    ListRefreshCallback(SurroundProSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        activity.isLoadingMore = false;
        activity.resetSearching();
        activity.showEmpty();
    }
}
