package com.zalrorix.dallanex.clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.receiver.DallanexReceiver;
import com.zalrorix.dallanex.receiver.alarmreceiver;

/**
 * Handles "tomorrow" on a repeating alarm. It cancels the repeat-mode registration and schedules a
 * single alarm at the same hour and minute.
 */
final class TomorrowRepeatAction extends AlarmAlertTracker {
    final AlarmInfo alarm;

    TomorrowRepeatAction(final AlarmAlertActivity activity, final AlarmInfo alarmInfo) {
        super(activity);
        alarm = alarmInfo;
    }

    @Override
    public final void onViewClicked(final View v) {
        if (DallanexReceiver.alarmsScheduled) {
            DallanexReceiver.alarmsScheduled = false;
        }
        // Marks the id as deferred. For example, id "7" adds "7tomorrow".
        AppState.recentItems.add(alarm.getAlarmId() + "tomorrow");
        
        AlarmAlertActivity.pauseRepeatAlarm(activity);

        Intent alarmIntent = new Intent(activity, alarmreceiver.class);
        alarmIntent.setAction("com.zalrorix.dallanex.clock.repeating");
        alarmIntent.putExtra("playmode", "repeat");
        alarmIntent.putExtra("id", alarm.getAlarmId());
        alarmIntent.putExtra("music", alarm.getAlert());

        int _id = Integer.parseInt(alarm.getAlarmId());
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        PendingIntent sender = PendingIntent.getBroadcast(activity, _id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Extras are not compared, so this cancels the registration under this action, receiver
        // and request code.
        am.cancel(sender);
        if (null != alarmreceiver.firedAlarmIds) {
            alarmreceiver.firedAlarmIds.remove(alarm.getAlarmId());
        }

        // The single alarm reuses _id and is set after the cancel, so the cancel cannot remove it.
        AlarmScheduler sc = new AlarmScheduler(activity);

        // Set the single alarm.
        sc.setSingleAlarm(_id, alarm.getHour(), alarm.getMinute(), alarm.getAlert());

        activity.stopService(new Intent("com.zalrorix.clock.alarmservice").setPackage("com.zalrorix.dallanex"));
        AlarmAlertActivity.clearAlarmState(activity);

        Intent intent = new Intent("clock action");
        activity.sendBroadcast(intent);
        if (activity.repeatAlarmInfo.size() > 0) {
            activity.repeatAlarmInfo.remove(activity.repeatAlarmInfo.size() - 1);
        }

        // Only a count of exactly 0 finishes the screen. A positive count is decremented and waits
        // for the next queued alert.
        if (activity.repeatRemaining > 0) {
            activity.repeatRemaining--;
        } else if (activity.repeatRemaining == 0) {
            AlarmAlertActivity.resetAlarmState(activity);
            AppState.isNaviOpen = false;
            activity.finish();
        }
    }

    @Override
    public final String getElementName(final View v) {
        return DataCollectActionData.NAME_TOMORROW_REMIND;
    }
}
