/*
 * Registers and removes an alarm's repeating wake-up broadcast with AlarmManager. Both methods
 * build the same alarmreceiver intent, with the same action and extras. Both use
 * Integer.parseInt(id) as the PendingIntent request code, so a cancel matches a schedule only when
 * the id is the same. The id must be a decimal integer string, or parseInt throws
 * NumberFormatException.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zalrorix.dallanex.receiver.alarmreceiver;

public final class AlarmScheduler {
    /**
     * Fires first at time, in wall-clock milliseconds and waking the device, then every hour after
     * that. FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that has the same
     * id.
     */
    public static void scheduleAlarm(Context context, String playmode, String id, long time, String music) {
        Intent intent = new Intent(context, alarmreceiver.class);
        intent.setAction("com.zalrorix.dallanex.clock.repeating");
        intent.putExtra("playmode", playmode);
        intent.putExtra("id", id);
        intent.putExtra("music", music);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_HOUR, PendingIntent.getBroadcast(context, Integer.parseInt(id), intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Extras take no part in PendingIntent matching. The action, receiver class and id decide what
     * is cancelled.
     */
    public static void cancelAlarm(Context context, String playmode, String id, String music) {
        Intent intent = new Intent(context, alarmreceiver.class);
        intent.setAction("com.zalrorix.dallanex.clock.repeating");
        intent.putExtra("playmode", playmode);
        intent.putExtra("id", id);
        intent.putExtra("music", music);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(context, Integer.parseInt(id), intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
