package com.zalrorix.dallanex.ui.surroundpromote;

import com.zalrorix.dallanex.ui.surroundpromote.b.PromoteCallback;

/** Shows the empty page. */
final class NoDataCallback implements PromoteCallback {
    final SurroundProSearchActivity activity;

    NoDataCallback(SurroundProSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        activity.showEmpty();
    }
}
