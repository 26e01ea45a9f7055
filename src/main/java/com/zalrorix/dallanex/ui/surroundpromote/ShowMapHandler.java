/*
 * Delivers messages to ShowMapActivity on the thread whose looper the handler was created with. A
 * message with what == 1 calls showSearchError, and every other code is ignored.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.os.Handler;
import android.os.Message;

final class ShowMapHandler extends Handler {
    final ShowMapActivity activity;

    ShowMapHandler(ShowMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                this.activity.showSearchError();
                return;
            default:
                return;
        }
    }
}
