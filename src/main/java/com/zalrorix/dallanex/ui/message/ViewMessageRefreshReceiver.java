/*
 * Refreshes the message screen when a broadcast arrives. It cancels the message notification,
 * reloads the records for the activity's addresses, and keeps checked rows checked across the
 * reload while selection mode is on. It then enables the action controls only when records exist
 * and scrolls the list to the last row.
 */
package com.zalrorix.dallanex.ui.message;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrorix.dallanex.R;
import java.util.ArrayList;

final class ViewMessageRefreshReceiver extends BroadcastReceiver {

    private ViewMessageRefreshReceiver(ViewMessageActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only exposes the private one to the activity.
     */
    ViewMessageRefreshReceiver(ViewMessageActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ((NotificationManager)this.activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.drawable.message_notice_icon);
        // Takes a snapshot of the records from before the reload, which is needed because the next
        // statement replaces addressRecords.
        ArrayList list = new ArrayList(3);
        if(this.activity.inSelectionMode) {
            list = this.activity.addressRecords;
        }
        this.activity.addressRecords = this.activity.dataManager.queryByAddresses(this.activity.addressList);
        if(this.activity.inSelectionMode) {
            for(int index = 0; index < this.activity.addressRecords.size(); index++) {
                String newRow[] = this.activity.addressRecords.get(index);
                for(int i = 0; i < list.size(); i++) {
                    String oldRow[] = (String[]) list.get(i);
                    // A new row inherits the check when an old row has the same columns 0 and 1
                    // and had column 3 set to "1". For example, an old row ["a","hi",…,"1"] and a
                    // new row ["a","hi",…,"0"] leave the new row at "1".
                    if(oldRow[1].equals(newRow[1]) && oldRow[0].equals(newRow[0]) && oldRow[3].equals("1")) { 
                        this.activity.addressRecords.get(index)[3] = "1";
                    }
                }
            }
        }
        if(this.activity.addressRecords.size() <= 0) {
            this.activity.actionLayout.setEnabled(false);
            this.activity.actionIcon.setEnabled(false);
            this.activity.actionIcon.setBackgroundResource(R.drawable.msg_action_disabled_bg);
        } else {
            this.activity.actionLayout.setEnabled(true);
            this.activity.actionIcon.setEnabled(true);
            this.activity.actionIcon.setBackgroundResource(R.drawable.msg_action_enabled_bg);
        }
        this.activity.messageAdapter.notifyDataSetChanged();
        if(this.activity.messageList != null) {
            this.activity.messageList.setSelection(this.activity.messageAdapter.getCount() - 1);
        }
    }

    final ViewMessageActivity activity;
}
