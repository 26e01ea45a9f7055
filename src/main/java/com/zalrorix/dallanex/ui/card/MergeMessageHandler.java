/*
 * Runs the merge list messages on the activity's thread: what 100 selects the card at arg1, and
 * what 1001 selects it and then opens the edit page, while other codes are ignored.
 */
package com.zalrorix.dallanex.ui.card;

import android.os.Handler;
import android.os.Message;

final class MergeMessageHandler extends Handler {
    final DallanexCardMergeActivity activity;
    
    MergeMessageHandler(DallanexCardMergeActivity activity) {
        this.activity = activity;
    }
    
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 100:
                DallanexCardMergeActivity.selectCard(this.activity, message.arg1);
                break;
            case 1001:
                DallanexCardMergeActivity.selectCard(this.activity, message.arg1);
                this.activity.openEditActivity();
                break;
            default:
                break;
        }
    }
}
