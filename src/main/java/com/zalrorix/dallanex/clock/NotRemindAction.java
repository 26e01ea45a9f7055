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

import java.util.Calendar;

/**
 * Handles the "not remind" button on the alarm alert screen. Both branches cancel this alarm's
 * pending broadcast and silence it. Only the branch for a temp day other than "-1" registers a new
 * hourly broadcast.
 */
final class NotRemindAction extends AlarmAlertTracker {
    final AlarmInfo alarm;

    NotRemindAction(final AlarmAlertActivity activity, final AlarmInfo alarmInfo) {
        super(activity);
        alarm = alarmInfo;
    }

    @Override
    public final void onViewClicked(final View v) {
        if (DallanexReceiver.alarmsScheduled) {
            DallanexReceiver.alarmsScheduled = false;
        }
        // A temp day of "-1" takes the cancel-only path and announces it with a "paybackalarm"
        // broadcast carrying the id.
        if ((alarm.getTempDay()).equals("-1")) {
            String id = alarm.getAlarmId();
            // The alarm id must be a decimal integer, or this throws NumberFormatException. It
            // also serves as the PendingIntent request code.
            int _id = Integer.parseInt(id);

            Intent i = new Intent(activity, alarmreceiver.class);
            i.setAction("com.zalrorix.dallanex.clock.repeating");
            i.putExtra("playmode", "simple");
            i.putExtra("id", alarm.getAlarmId());
            i.putExtra("music", alarm.getAlert());

            AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            // The cancel matches on action, receiver class and request code. Extras are not
            // compared, so "simple" here still cancels a registration made with "repeat".
            PendingIntent sender = PendingIntent.getBroadcast(activity, _id, i, PendingIntent.FLAG_UPDATE_CURRENT);
            am.cancel(sender);
            if (null != alarmreceiver.firedAlarmIds) {
                alarmreceiver.firedAlarmIds.remove(alarm.getAlarmId());
            }
            activity.stopService(new Intent("com.zalrorix.clock.alarmservice").setPackage("com.zalrorix.dallanex"));
            AlarmAlertActivity.clearAlarmState(activity);

            // Drops the newest queued entry. The size check stops an empty list from throwing.
            if (activity.simpleAlarmInfo.size() > 0) {
                activity.simpleAlarmInfo.remove(activity.simpleAlarmInfo.size() - 1);
            }

            Intent intent = new Intent("paybackalarm");
            intent.putExtra("alarmid", alarm.getAlarmId());
            activity.sendBroadcast(intent);
            Intent actionIntent = new Intent("clock action");
            activity.sendBroadcast(actionIntent);

            // A positive count means more alerts are queued, so the count drops and the screen
            // stays open. Only exactly 0 closes it, and a negative count does neither.
            if (activity.repeatRemaining > 0) {
                activity.repeatRemaining--;
            } else if (activity.repeatRemaining == 0) {
                AlarmAlertActivity.resetAlarmState(activity);
                AppState.isNaviOpen = false;
                activity.finish();
            }
        } else {
            String id = alarm.getAlarmId();

            int _id = Integer.parseInt(id);

            Intent i = new Intent(activity, alarmreceiver.class);
            i.setAction("com.zalrorix.dallanex.clock.repeating");
            i.putExtra("playmode", "simple");
            i.putExtra("id", alarm.getAlarmId());
            i.putExtra("music", alarm.getAlert());

            AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            PendingIntent sender = PendingIntent.getBroadcast(activity, _id, i, PendingIntent.FLAG_UPDATE_CURRENT);
            am.cancel(sender);
            if (null != alarmreceiver.firedAlarmIds) {
                alarmreceiver.firedAlarmIds.remove(alarm.getAlarmId());
            }

            Calendar now = Calendar.getInstance();
            int hour = alarm.getHour();
            int minute = alarm.getMinute();
            int nowYear = now.get(Calendar.YEAR);
            int nowMonth = now.get(Calendar.MONTH);

            activity.extraText = null;
            activity.titleText = null;
            activity.detailText = null;

            // Zero-pads both fields. For example, hour 7 and minute 5 give detailText "07:05".
            if (hour < 10) {
                activity.extraText = "0" + String.valueOf(hour);
            } else {
                activity.extraText = String.valueOf(hour);
            }
            if (minute < 10) {
                activity.titleText = "0" + String.valueOf(minute);
            } else {
                activity.titleText = String.valueOf(minute);
            }

            activity.detailText = activity.extraText + ":" + activity.titleText;

            // 指定日期+1小时时间
            int beforeDate = activity.lastAlarmId;
            int beforHour = activity.selectedIndex;
            // The result is the first trigger time in wall-clock milliseconds, as RTC_WAKEUP
            // expects.
            long he = loadsetActivity.nextOccurrence(Calendar.getInstance(), activity.lastAlarmId, hour, minute,
                    activity.selectedIndex);
            Intent oneHourLater = new Intent(activity, alarmreceiver.class);
            oneHourLater.setAction("com.zalrorix.dallanex.clock.repeating");
            oneHourLater.putExtra("playmode", "repeat");
            oneHourLater.putExtra("id", alarm.getAlarmId());
            oneHourLater.putExtra("music", alarm.getAlert());
            // This uses the same request code, action and receiver as the cancelled registration.
            // FLAG_UPDATE_CURRENT therefore rewrites its extras and playmode becomes "repeat".
            PendingIntent sampreceiver = PendingIntent.getBroadcast(activity, _id, oneHourLater,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager da = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            // The interval is 120 * 30000 = 3,600,000 ms, which is one hour.
            da.setRepeating(AlarmManager.RTC_WAKEUP, he, 120 * 30000, sampreceiver);

            activity.stopService(new Intent("com.zalrorix.clock.alarmservice").setPackage("com.zalrorix.dallanex"));
            AlarmAlertActivity.clearAlarmState(activity);
            if (activity.simpleAlarmInfo.size() > 0) {
                activity.simpleAlarmInfo.remove(activity.simpleAlarmInfo.size() - 1);
            }

            Intent actionIntent = new Intent("clock action");
            activity.sendBroadcast(actionIntent);

            if (activity.repeatRemaining > 0) {
                activity.repeatRemaining--;
            } else if (activity.repeatRemaining == 0) {
                AlarmAlertActivity.resetAlarmState(activity);
                AppState.isNaviOpen = false;
                activity.finish();
            }
        }

    }

    @Override
    public final String getElementName(final View v) {
        return DataCollectActionData.NAME_NOT_REMIND;
    }
}
