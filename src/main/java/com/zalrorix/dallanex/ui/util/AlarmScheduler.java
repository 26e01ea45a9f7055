/*
 * Schedules an hourly repeating wake-up broadcast to alarmreceiver, starting at a given date and
 * time moved back by advanceDays. computeTriggerTime turns the date into epoch milliseconds on a
 * Calendar the caller supplies. scheduleRepeatingAlarm parses the time, fills the intent extras
 * and registers the alarm with AlarmManager. It then clears DallanexReceiver.alarmsScheduled and
 * sends a "clock action" broadcast.
 */
package com.zalrorix.dallanex.ui.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zalrorix.dallanex.receiver.DallanexReceiver;
import com.zalrorix.dallanex.receiver.alarmreceiver;

import java.util.Calendar;

/**
 * 闹钟调度器，注册重复提醒闹钟。
 */
public final class AlarmScheduler {

    private Context context;

    public AlarmScheduler(Context ctx) {
        this.context = ctx;
    }

    /**
     * 计算闹钟触发时间（指定日期提前 advanceDays 天）。
     */
    public static long computeTriggerTime(Calendar cal, int year, int month, int day, int hour, int minute, int advanceDays) {
        // Day 1 is set before year and month so that a current day of 31 cannot roll into the next
        // month. The requested day is then clamped, so day 31 with month 4 becomes 30.
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        if (day > cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        } else {
            cal.set(Calendar.DATE, day);
        }
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Calendar handles month and year edges here: 2 March with advanceDays 3 gives 27
        // February, or 28 February in a leap year.
        cal.add(Calendar.DAY_OF_MONTH, -advanceDays);
        return cal.getTimeInMillis();
    }

    /**
     * 注册每小时重复的闹钟，时间格式为 "HH:mm"，默认 10:00。
     */
    public final void scheduleRepeatingAlarm(int year, int month, int day,
            String timeStr, int advanceDays, long requestCode, String soundUri) {
        int hour = 10, minute = 0;
        if (timeStr != null && timeStr.length() > 0) {
            // "9:05" gives hour 9 and minute 5; a non-empty string must contain a colon.
            String[] parts = timeStr.split(":");
            hour = Integer.parseInt(parts[0]);
            minute = Integer.parseInt(parts[1]);
        }
        Calendar cal = Calendar.getInstance();
        long triggerAt = computeTriggerTime(cal, year, month, day, hour, minute, advanceDays);
        String sound = (soundUri != null && soundUri.length() > 0)
                ? soundUri
                : "content://settings/system/ringtone";
        Intent intent = new Intent(context, alarmreceiver.class);
        intent.setAction("com.zalrorix.dallanex.clock.repeating");
        intent.putExtra("playmode", "repeat");
        intent.putExtra("id", String.valueOf(requestCode));
        intent.putExtra("music", sound);
        AlarmManager amgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The same requestCode and action reuse one PendingIntent, and FLAG_UPDATE_CURRENT
        // refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        amgr.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, AlarmManager.INTERVAL_HOUR, pendingIntent);
        DallanexReceiver.alarmsScheduled = false;
        Intent broadcastIntent = new Intent("clock action");
        context.sendBroadcast(broadcastIntent);
    }
}
