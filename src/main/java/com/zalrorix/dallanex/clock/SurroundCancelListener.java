package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalrorix.dallanex.alarm2.AlarmDbHelper;
import com.zalrorix.dallanex.receiver.DallanexReceiver;
import com.zalrorix.dallanex.ui.surroundpromote.b.ShareInfo;

/**
 * Cancel button for a surround alert. It cancels the alarm by title and image URL, deletes its row
 * by title, and broadcasts "flush_list" with the title.
 */
final class SurroundCancelListener implements android.content.DialogInterface.OnClickListener {
    final AlarmAlertActivity activity;
    final ShareInfo item;

    SurroundCancelListener(final AlarmAlertActivity activity, final ShareInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (DallanexReceiver.alarmsScheduled) {
            DallanexReceiver.alarmsScheduled = false;
        }
        com.zalrorix.dallanex.ui.surroundpromote.AlarmScheduler.cancelAlarm(activity, "surround", item.getTitle(), item.getImageUrl());
        AlarmDbHelper dbHelper = new AlarmDbHelper(activity);
        dbHelper.deleteAlert(item.getTitle());

        activity.stopService(new Intent("com.zalrorix.clock.alarmservice").setPackage("com.zalrorix.dallanex"));
        AlarmAlertActivity.clearAlarmState(activity);
        AlarmAlertActivity.resetAlarmState(activity);

        // finish() only schedules teardown, so the lines below still run.
        activity.finish();
        // Assumes at least one queued surround alert. An empty list throws
        // IndexOutOfBoundsException.
        AlarmAlertActivity.surroundAlerts.remove(AlarmAlertActivity.surroundAlerts.size()-1);
        
        Intent intent = new Intent("flush_list");
        intent.putExtra("item_id", item.getTitle());
        intent.putExtra("state", "cancle");
        activity.sendBroadcast(intent);

    }

}
