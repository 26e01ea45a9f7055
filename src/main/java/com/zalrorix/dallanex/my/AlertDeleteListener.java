/*
 * Runs when the user picks the delete option in the long-press dialog for an alert row. It reads
 * the row's PaymentRecord from the activity's alertList at the stored position. It then cancels
 * that record's "surround" alarm, deletes the record from the database, removes it from the list,
 * refreshes the adapter and broadcasts a "flush_list" intent.
 */
package com.zalrorix.dallanex.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.zalrorix.dallanex.alarm2.AlarmDbHelper;
import com.zalrorix.dallanex.payment.model.PaymentRecord;
import com.zalrorix.dallanex.ui.surroundpromote.AlarmScheduler;

final class AlertDeleteListener implements
        DialogInterface.OnClickListener {
    final AlertItemLongClickListener listener;
    final int position;

    AlertDeleteListener(AlertItemLongClickListener listener,
                                           int position) {
        this.listener = listener;
        this.position = position;
    }

    public final void onClick(DialogInterface dialog,
                                             int which) {
        String itemid = ((PaymentRecord) listener.activity.alertList.get(
                position)).getTitle();
        AlarmScheduler.cancelAlarm(
                listener.activity, "surround", itemid, ((PaymentRecord) listener.activity.alertList
                        .get(position)).getRemark());
        new AlarmDbHelper(listener.activity).deleteAlert(itemid);
        Toast.makeText(listener.activity, "提醒删除成功", Toast.LENGTH_SHORT).show();
        // The list entry is removed only after the alarm and database steps, because both of them
        // read the record at this position.
        listener.activity.alertList.remove(position);
        listener.activity.alertAdapter.notifyDataSetChanged();
        Intent intent = new Intent("flush_list");
        intent.putExtra("state", "cancle");
        listener.activity.sendBroadcast(intent);
    }
}
