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
 * Handles "tomorrow" for a simple alarm. It cancels the current broadcast and schedules a single
 * one at the alarm's hour and minute.
 */
final class TomorrowRemindAction extends AlarmAlertTracker {
    final AlarmInfo alarm;

    TomorrowRemindAction(final AlarmAlertActivity activity, final AlarmInfo alarmInfo) {
        super(activity);
        alarm = alarmInfo;
    }

    @Override
    public final void onViewClicked(final View v) {
        if (DallanexReceiver.alarmsScheduled) {
            DallanexReceiver.alarmsScheduled = false;
        }
        // Records the alarm as deferred. For example, id "12" adds "12tomorrow".
        AppState.recentItems.add(alarm.getAlarmId() + "tomorrow");
        Intent alarmIntent = new Intent(activity, alarmreceiver.class);
        alarmIntent.setAction("com.zalrorix.dallanex.clock.repeating");
        alarmIntent.putExtra("playmode", "simple");
        alarmIntent.putExtra("id", alarm.getAlarmId());
        alarmIntent.putExtra("music", alarm.getAlert());

        int _id = Integer.parseInt(alarm.getAlarmId());
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The request code, action and receiver class choose which registration is cancelled.
        // Extras play no part.
        PendingIntent sender = PendingIntent.getBroadcast(activity, _id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(sender);
        if (null != alarmreceiver.firedAlarmIds) {
            alarmreceiver.firedAlarmIds.remove(alarm.getAlarmId());
        }

        AlarmScheduler sc = new AlarmScheduler(activity);
        // This runs after the cancel, so the cancel cannot remove what it schedules.
        sc.setSingleAlarm(_id, alarm.getHour(), alarm.getMinute(), alarm.getAlert());

        activity.stopService(new Intent("com.zalrorix.clock.alarmservice").setPackage("com.zalrorix.dallanex"));
        AlarmAlertActivity.clearAlarmState(activity);

        Intent intent = new Intent("clock action");
        activity.sendBroadcast(intent);
        if (activity.simpleAlarmInfo.size() > 0) {
            activity.simpleAlarmInfo.remove(activity.simpleAlarmInfo.size() - 1);
        }

        // Only a count of exactly 0 finishes the screen. A positive count is decremented and keeps
        // the screen open for the next queued alert.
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
