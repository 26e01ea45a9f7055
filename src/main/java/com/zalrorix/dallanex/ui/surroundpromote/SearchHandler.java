package com.zalrorix.dallanex.ui.surroundpromote;

import android.os.Handler;
import android.os.Message;

/** Any message starts the search. */
final class SearchHandler extends Handler {
    final SurroundProSearchActivity activity;

    SearchHandler(SurroundProSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.startSearch();
    }
}
