/*
 * Reads every alarm row, recomputes its next fire time, re-arms it with AlarmManager and writes
 * the new times back to the alarms table. Rows of type 0 are re-armed as they are read. Other rows
 * are cancelled and re-armed only if their stored time is still ahead, and an expired one with a
 * temp day other than "-1" is turned into a repeating alarm. calcNextTime picks the time formula,
 * and cancelAlarm and scheduleAlarm build matching broadcast PendingIntents keyed by alarm id.
 * recalculateAll collects ids and times in parallel lists during the cursor pass and applies them
 * in two database transactions afterwards.
 */
package com.zalrorix.dallanex.clock.timeout;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalrorix.dallanex.clock.Alarm;
import com.zalrorix.dallanex.clock.AlarmDatabaseHelper;
import com.zalrorix.dallanex.clock.AlarmQueries;
import com.zalrorix.dallanex.clock.loadsetActivity;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.receiver.alarmreceiver;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 重新计算闹钟的执行时间
 */
public final class AlarmRescheduler {

    /** 需要切换为重复闹钟的闹钟Id */
    private ArrayList<String> alarmIds       = new ArrayList<String>(
                                                     3);

    /** 闹钟Id（字符串） */
    private ArrayList<String> alarmIdStrings = new ArrayList<String>(
                                                     3);

    /** 闹钟时间（字符串） */
    private ArrayList<String> alarmTimes     = new ArrayList<String>(
                                                     3);

    /** 切换为重复闹钟后的执行时间 */
    private ArrayList<String> repeatTimes    = new ArrayList<String>(
                                                     3);

    /** 闹钟实例List */
    private ArrayList<Alarm>  alarms         = new ArrayList<Alarm>(
                                                     3);

    /** 上下文 */
    private Context           context        = null;

    /** 日志Tag标识 */
    private String            logTag         = "ReCalculateTime";

    /**
     * 构造函数
     */
    public AlarmRescheduler(final Context context) {
        this.context = context;
    }

    /**
     * 计算闹钟的执行时间
     * @param type
     *            闹钟分类标识
     * @param alarm
     *            闹钟实例
     */
    private static long calcNextTime(final int type, final Alarm alarm) {
        // Returns epoch milliseconds from loadsetActivity helpers: type 0 uses nextOccurrence with
        // the row's day of month, hour, minute and period; any other type builds a year-MM-dd date
        // and an HH:mm time from zero-padded parts and passes them to computeAlarmTime.
        long timer;
        int year = alarm.year;
        int month = alarm.month;
        // Parsed before the type is checked, so tempDaysOfMonth must be integer text for every
        // type, including "-1"; null or other text throws here.
        int day = Integer.parseInt(alarm.tempDaysOfMonth);
        String year1 = String.valueOf(year);
        String month1;
        // Month 3 becomes "03" while 11 stays "11"; day, hour, minute and dayOfMonth are padded
        // the same way, so hour 8 and minute 5 give "08:05".
        if (month < 10) {
            month1 = "0" + String.valueOf(month);
        } else {
            month1 = String.valueOf(month);
        }
        String day1;
        if (day < 10) {
            day1 = "0" + String.valueOf(day);
        } else {
            day1 = String.valueOf(day);
        }
        String hour = alarm.hour < 10 ? "0" + String.valueOf(alarm.hour)
                : String.valueOf(alarm.hour);
        String min = alarm.minute < 10 ? "0" + String.valueOf(alarm.minute)
                : String.valueOf(alarm.minute);
        String tempDay = alarm.dayOfMonth < 10 ? "0" + String.valueOf(alarm.dayOfMonth)
                : String.valueOf(alarm.dayOfMonth);
        String timeString = hour + ":" + min;
        if (type == 0) {
            // 重复闹铃
            int tDay = alarm.dayOfMonth;
            int period = alarm.period;
            timer = loadsetActivity.nextOccurrence(
                    Calendar.getInstance(),
                    alarm.dayOfMonth,
                    alarm.hour,
                    alarm.minute,
                    alarm.period);
        } else {
            // With "-1" the date uses the row's dayOfMonth; otherwise the temp day replaces it,
            // e.g. dayOfMonth 20 with temp day "5" gives a date ending in "-05".
            if (alarm.tempDaysOfMonth.equals("-1")) {
                // 普通闹钟的计算方式
                timer = loadsetActivity
                        .computeAlarmTime(
                                loadsetActivity.TYPE_DATE,
                                year1 + "-" + month1 + "-"
                                        + tempDay,
                                timeString);
            } else {
                // 按临时日期计算
                timer = loadsetActivity.computeAlarmTime(
                        loadsetActivity.TYPE_DATE,
                        year1 + "-" + month1 + "-" + day1,
                        timeString);
            }
        }

        return timer;
    }

    /**
     * 取消闹钟
     * @param type
     *            播放模式
     * @param alarm
     *            闹钟实例
     */
	private void cancelAlarm(final String type, final Alarm alarm){
		// AlarmManager matches PendingIntents by request code and by the intent's action,
		// component and data, not its extras, so this cancels whatever was set for alarm.id in
		// either play mode.
		Intent intent = new Intent(context, alarmreceiver.class);
		intent.setAction("com.zalrorix.dallanex.clock.repeating");
		intent.putExtra("playmode", type);
		intent.putExtra("id", String.valueOf(alarm.id));
		intent.putExtra("music", alarm.alert);
		PendingIntent pendingintent = PendingIntent.getBroadcast(
				context, alarm.id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmmanager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmmanager.cancel(pendingintent);
	}

    /**
     * 设置闹钟
     * @param type
     *            播放模式
     * @param alarm
     *            闹钟实例
     * @param time
     *            执行时间
     */
	private void scheduleAlarm(final String type, final Alarm alarm,
			final long time) {
		// Builds the same PendingIntent identity that cancelAlarm uses; FLAG_UPDATE_CURRENT makes
		// an existing one carry the new play mode and sound.
		Intent intent = new Intent(context, alarmreceiver.class);
		intent.setAction("com.zalrorix.dallanex.clock.repeating");
		intent.putExtra("playmode", type);
		intent.putExtra("id", String.valueOf(alarm.id));
		intent.putExtra("music", alarm.alert);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingintent = PendingIntent.getBroadcast(context,
				alarm.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// First fires at time, then every 3600000 ms (one hour) until cancelled, for both repeat
		// and simple alarms.
		am.setRepeating(AlarmManager.RTC_WAKEUP, time,
				3600000L, pendingintent);
	}


    /**
     * 开始从闹钟数据库中读取数据，重新计算执行时间，并重设闹钟，同时对比执行时间是否比当前时间小，如果小切换为重复闹铃
     */
    public final void recalculateAll() {
        // A null cursor or a query exception ends the call before any alarm or row is changed.
        Cursor cursor = null;
        try {
            cursor = AlarmQueries.queryAll(context
                    .getContentResolver());
            if (cursor == null) {
                return;
            }
        } catch (Exception exception) {
            LogWriter.printLog(Log.WARN, logTag, exception.toString());
            exception.printStackTrace();
            return;
        }

        if (cursor.getCount() > 0) {

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                // The lists are fields that this method appends to and never clears; each row's id
                // and the time computed for its own type go to the same index of alarmIdStrings
                // and alarmTimes, which the first transaction pairs up.
                Alarm alarm = new Alarm(cursor);
                alarmIdStrings.add(String.valueOf(alarm.id));
                long timer = calcNextTime(alarm.type, alarm);
                alarmTimes.add(String.valueOf(timer));
                // Repeating rows are cancelled and re-armed with the new time whatever their
                // stored time; other rows are cancelled first and re-armed only if still due.
                if (alarm.type == 0) {
                    // 重复闹铃
                    cancelAlarm("repeat", alarm);
                    scheduleAlarm("repeat", alarm, timer);
                } else {
                    // 普通闹铃
                    long nowtime = System.currentTimeMillis();
                    cancelAlarm("simple", alarm);
                    // 判断是否已过期
                    if (nowtime > alarm.alarmTime) {
                        // Expiry is judged against the stored alarmTime, not the newly computed
                        // timer; an expired row with temp day "-1" stays cancelled.
                        if (alarm.tempDaysOfMonth.equals("-1")) {
                            // 普通闹钟过期后不再设置
                        } else {
                            // 变更为重复闹钟
                            timer = calcNextTime(0, alarm);
                            repeatTimes.add(String.valueOf(timer));
                            alarmIds.add(String.valueOf(alarm.id));
                            alarms.add(alarm);
                        }
                    } else {
                        scheduleAlarm("simple", alarm, timer);
                    }
                }
            }
            // 关闭游标
            cursor.close();
            // 更新闹钟执行时间
            SQLiteDatabase db = null;
            // Every row's alarmtime is written here, converted rows included; for those the second
            // transaction then overwrites it with the repeat time.
            db = new AlarmDatabaseHelper(context).getWritableDatabase();
            db.beginTransaction();
            // A failure skips setTransactionSuccessful, so endTransaction rolls back every update
            // in this batch; the exception is only logged.
            try {
                for (int i = 0; i < alarmIdStrings.size(); i++) {
                    db.execSQL(
                        "update alarms set alarmtime = ? where _id = ? ",
                        new Object[] {
                                Long.parseLong(alarmTimes.get(i)),
                                Integer.parseInt(alarmIdStrings.get(i))
                                });
                }
                db.setTransactionSuccessful();
            } catch (Exception exception) {
                LogWriter.printLog(Log.WARN, logTag, "事务处理回滚异常");
            } finally {
                db.endTransaction();
                db.close();
            }

            // 切换重复闹铃
            if (alarmIds.size() > 0) {
                // Reached only when at least one expired row had a temp day other than "-1".
                db = new AlarmDatabaseHelper(context).getWritableDatabase();
                db.beginTransaction();
                try {
                    // Each converted row gets temp day "0", type 0 and the repeat time, so a later
                    // pass reads it as a repeating alarm and "0" parses without error.
                    for (int i = 0; i < alarmIds.size(); i++) {
                        db.execSQL(
                            "update alarms set tempdaysofmonth = ? where _id = ? ",
                            new Object[] { "0",
                                Integer.parseInt(alarmIds.get(i)) });
                        db.execSQL(
                            "update alarms set type = ? where _id = ? ",
                            new Object[] { 0,
                                Integer.parseInt(alarmIds.get(i)) });
                        db.execSQL(
                            "update alarms set alarmtime = ? where _id = ? ",
                            new Object[] {
                                    Long.parseLong(repeatTimes.get(i)),
                                    Integer.parseInt(alarmIds.get(i))
                                    });
                    }
                    db.setTransactionSuccessful();
                } catch (Exception exception) {
                    LogWriter.printLog(Log.WARN, logTag,
                            "事务处理回滚异常");
                } finally {
                    db.endTransaction();
                    db.close();
                }

                db.close();

                // Arming follows the database work and happens whether or not that transaction
                // committed.
                for (int i = 0; i < alarms.size(); i++) {

                    Intent k = new Intent(context, alarmreceiver.class);
                    k.setAction("com.zalrorix.dallanex.clock.repeating");
                    k.putExtra("playmode", "repeat");
                    k.putExtra("id", String.valueOf(alarms.get(i).id));
                    k.putExtra("music", alarms.get(i).alert);

                    AlarmManager am = (AlarmManager) context
                            .getSystemService(Context.ALARM_SERVICE);
                    // Same request code, action and receiver as cancelAlarm, so the cancelled
                    // simple alarm's slot now holds a repeating one.
                    PendingIntent pendingintent = PendingIntent
                            .getBroadcast(
                                    context,
                                    alarms.get(i).id,
                                    k,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                    am.setRepeating(
                            AlarmManager.RTC_WAKEUP,
                            Long.parseLong(repeatTimes.get(i)),
                            3600000L,
                            pendingintent);
                }
            }

        } else {
            // An empty table only closes the cursor.
            cursor.close();
        }

    }
}
