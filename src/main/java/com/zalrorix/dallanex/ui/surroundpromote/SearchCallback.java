package com.zalrorix.dallanex.ui.surroundpromote;

import com.zalrorix.dallanex.ui.surroundpromote.b.PromoteCallback;

/** A search that could not start (no keyword, no network) ends the searching state. */
final class SearchCallback implements PromoteCallback {
    final SurroundProSearchActivity activity;

    SearchCallback(SurroundProSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        activity.resetSearching();
    }
}
