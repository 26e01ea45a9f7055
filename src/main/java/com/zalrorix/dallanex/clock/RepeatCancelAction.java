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
 * Cancel button for a repeating alarm. It drops the current registration, re-registers the alarm
 * from its stored schedule, and closes the alert.
 */
final class RepeatCancelAction extends AlarmAlertTracker {
    final AlarmInfo alarm;

    RepeatCancelAction(final AlarmAlertActivity activity, final AlarmInfo alarmInfo) {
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

        // The id must parse as an integer. It becomes the request code that identifies the
        // registration.
        int _id = Integer.parseInt(alarm.getAlarmId());
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Matching ignores extras. Only the action, receiver class and request code decide what is
        // cancelled.
        PendingIntent sender = PendingIntent.getBroadcast(activity, _id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(sender);

        AlarmScheduler scheduler = new AlarmScheduler(activity);
        // Comes after the cancel, so the fresh registration made from the stored hour, minute,
        // date and advance time is kept.
        scheduler.setRepeatingAlarm(alarm.getAlarmId(), alarm.getHour(), alarm.getMinute(), alarm.getDate(), alarm
                .getAdvanceTime(), alarm.getAlert());
        activity.stopService(new Intent("com.zalrorix.clock.alarmservice").setPackage("com.zalrorix.dallanex"));
        AlarmAlertActivity.clearAlarmState(activity);

        Intent intent = new Intent("clock action");
        activity.sendBroadcast(intent);

        // Guarded because the fired-id set may not exist yet.
        if (null != alarmreceiver.firedAlarmIds) {
            alarmreceiver.firedAlarmIds.remove(alarm.getAlarmId());
        }
        if (activity.repeatAlarmInfo.size() > 0) {
            activity.repeatAlarmInfo.remove(activity.repeatAlarmInfo.size() - 1);
        }
        // A positive count is decremented and the screen stays open. Exactly 0 resets state and
        // finishes, and a negative count does neither.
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
