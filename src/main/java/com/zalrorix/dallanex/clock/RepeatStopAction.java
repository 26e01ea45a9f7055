package com.zalrorix.dallanex.clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.receiver.DallanexReceiver;
import com.zalrorix.dallanex.receiver.alarmreceiver;

/**
 * Stop button for a repeating alarm. It cancels the current registration, registers the alarm
 * again from its stored schedule, and closes the alert.
 */
final class RepeatStopAction extends AlarmAlertTracker {
    final AlarmInfo alarm;

    RepeatStopAction(final AlarmAlertActivity activity, final AlarmInfo alarmInfo) {
        super(activity);
        alarm = alarmInfo;
    }

    @Override
    public final void onViewClicked(final View v) {
        if (DallanexReceiver.alarmsScheduled) {
            DallanexReceiver.alarmsScheduled = false;
        }
        LogWriter.printLog(Log.INFO, "hcl", "stop id :" + alarm.getAlarmId());

        AlarmAlertActivity.pauseRepeatAlarm(activity);

        Intent alarmIntent = new Intent(activity, alarmreceiver.class);
        alarmIntent.setAction("com.zalrorix.dallanex.clock.repeating");
        alarmIntent.putExtra("playmode", "repeat");
        alarmIntent.putExtra("id", alarm.getAlarmId());
        alarmIntent.putExtra("music", alarm.getAlert());

        // A non-numeric id throws NumberFormatException. The parsed value is the request code.
        int _id = Integer.parseInt(alarm.getAlarmId());
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Extras are not compared. The action, receiver and request code choose the registration
        // to cancel.
        PendingIntent sender = PendingIntent.getBroadcast(activity, _id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(sender);

        AlarmScheduler scheduler = new AlarmScheduler(activity);
        // Re-registers from hour, minute, date and advance time. It runs after the cancel, so the
        // cancel cannot undo it.
        scheduler.setRepeatingAlarm(alarm.getAlarmId(), alarm.getHour(), alarm.getMinute(), alarm.getDate(), alarm
                .getAdvanceTime(), alarm.getAlert());
        activity.stopService(new Intent("com.zalrorix.clock.alarmservice").setPackage("com.zalrorix.dallanex"));
        AlarmAlertActivity.clearAlarmState(activity);

        Intent intent = new Intent("clock action");
        activity.sendBroadcast(intent);

        // The null check covers a set that has not been created yet.
        if (null != alarmreceiver.firedAlarmIds) {
            alarmreceiver.firedAlarmIds.remove(alarm.getAlarmId());
        }
        if (activity.repeatAlarmInfo.size() > 0) {
            activity.repeatAlarmInfo.remove(activity.repeatAlarmInfo.size() - 1);
        }
        // Only exactly 0 finishes the screen. A positive count is decremented and keeps it open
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
        return DataCollectActionData.NAME_CANCEL;
    }
}
