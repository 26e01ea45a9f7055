/*
 * Turns taps on the merge list into handler messages that carry the tapped position.
 */
package com.zalrorix.dallanex.ui.card;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

final class MergeItemClickListener implements AdapterView.OnItemClickListener {
    final DallanexCardMergeActivity activity;
    
    MergeItemClickListener(DallanexCardMergeActivity activity) {
        this.activity = activity;
    }
    
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int totalCount = parent.getCount();
        // With 5 rows, positions 0 to 2 send what 100, position 3 sends what 1001, and position 4,
        // the last row, sends nothing.
        if (position < totalCount - 2) {
            Message message = Message.obtain();
            message.what = 100;
            message.arg1 = position;
            // Posting to the handler runs the selection after this click callback returns.
            this.activity.handler.sendMessage(message);
        } else if (position == totalCount - 2) {
            Message message = Message.obtain();
            message.what = 1001;
            message.arg1 = position;
            this.activity.handler.sendMessage(message);
        }
    }
}
