/*
 * Handles the buttons on the alarm detail page by the tag on the clicked view: "tro" resets the
 * alarm, "stop" cancels it and, depending on its kind, re-arms it, and "query" calls sendSms or
 * callService by retry count and then stops the alarm service. It reads the alarm, card, record,
 * service and list position that the detail activity holds. For "tro" and "stop" it asks for a
 * list refresh with a "flush_list" broadcast before closing the activity.
 */
package com.zalrorix.dallanex.clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.receiver.alarmreceiver;

import java.util.Calendar;

final class AlarmDetailClickHandler extends AlarmDetailViewAction {

    final AlarmDetaiAcitivity activity;

    AlarmDetailClickHandler(AlarmDetaiAcitivity detaiAcitivity) {
        super(detaiAcitivity);
        activity = detaiAcitivity;
    }


    /**
     * 返回元素名称
     * @see com.zalrorix.dallanex.clock.AlarmDetailViewAction#getElementName(android.view.View)
     */
    @Override
    public String getElementName(View v) {
        return DataCollectActionData.NAME_QUERY;
    }


    /**
     * 该View点击事件执行的方法
     * @see com.zalrorix.dallanex.DataCollectViewClickListener#onViewClicked(android.view.View)
     */
    @Override
    public void onViewClicked(View v) {
        // Set on every click before the tag is checked, including clicks whose tag matches no
        // branch.
        MutilClockActivity.activeAlarmId = "paybackclock";
        DataCollectActionData dcData = new DataCollectActionData();
        dcData.setModule(DataCollectActionData.MODULE_ALARM);
        dcData.setPage(DataCollectActionData.PAGE_ALARM_DETAIL);
        dcData.setAction(DataCollectActionData.ACTION_CLICK);
        // equals is called on getTag(), so a view without a tag throws NullPointerException here.
        if (v.getTag().equals("tro")) {
            AlarmDetaiAcitivity.resetAlarm(activity, activity.alarmItem);
            Intent intent = new Intent("flush_list");
            // The refresh broadcast carries the list position that the detail activity was opened
            // with.
            intent.putExtra("position", activity.position);
            activity.sendBroadcast(intent);
            activity.finish();
        } else if (v.getTag().equals("stop")) {
            // A "repeat" source is cancelled and then re-armed through AlarmScheduler from its
            // stored hour, minute, date, advance time and alert, so the alarm stays scheduled
            // after stop.
            if (activity.alarmItem.getSource().equals("repeat")) {
                // 循环闹铃
                AlarmDetaiAcitivity.cancelAlarm(activity, activity.alarmItem);
                AlarmScheduler scheduler = new AlarmScheduler(activity);
                scheduler.setRepeatingAlarm(activity.alarmItem.getAlarmId(),
                        activity.alarmItem.getHour(),
                        activity.alarmItem.getMinute(),
                        activity.alarmItem.getDate(),
                        activity.alarmItem.getAdvanceTime(),
                        activity.alarmItem.getAlert());
            } else {
                // Temp day "-1" means cancel and send a "paybackalarm" broadcast; any other temp
                // day is cancelled and replaced by an hourly repeating alarm.
                if (activity.alarmItem.getTempDay().equals("-1")) {
                    AlarmDetaiAcitivity.cancelAlarm(activity, activity.alarmItem);
                    Intent intent = new Intent("paybackalarm");
                    activity.sendBroadcast(intent);
                } else {
                    // Parsed before the cancel, so a non-numeric id throws before anything
                    // changes; the number becomes the PendingIntent request code.
                    int demardId = Integer.parseInt(activity.alarmItem.getAlarmId());
                    AlarmDetaiAcitivity.cancelAlarm(activity, activity.alarmItem);
                    Calendar calendar = Calendar.getInstance();
                    int hour = activity.alarmItem.getHour();
                    int min = activity.alarmItem.getMinute();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    // Next time at the stored hour and minute, with 0 passed for both the day and
                    // the period arguments.
                    long times = loadsetActivity.nextOccurrence(Calendar.getInstance(), 0, hour,
                            min, 0);
                    Intent intent = new Intent(activity, alarmreceiver.class);
                    intent.setAction("com.zalrorix.dallanex.clock.repeating");
                    intent.putExtra("playmode", "repeat");
                    intent.putExtra("id", activity.alarmItem.getAlarmId());
                    intent.putExtra("music", activity.alarmItem.getAlert());
                    AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                    // Same receiver, action and request-code scheme as AlarmRescheduler uses, so
                    // when the ids agree the existing PendingIntent is reused and
                    // FLAG_UPDATE_CURRENT replaces its extras.
                    PendingIntent pi = PendingIntent.getBroadcast(activity, demardId, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    // Fires at the computed time, then every hour (60 * 60 * 1000 ms) until
                    // cancelled.
                    am.setRepeating(AlarmManager.RTC_WAKEUP, times, 60 * 60 * 1000, pi);
                }
            }

            // Runs after all three stop branches, so the list refreshes whichever kind of alarm
            // was stopped.
            Intent intent = new Intent("flush_list");
            intent.putExtra("position", activity.position);
            activity.sendBroadcast(intent);

            activity.finish();
        } else if (v.getTag().equals("query")) {
            // Retry count 0 queries the bank record, 1 the service; other values only stop the alarm
            // service.
            if (activity.cardInfo.getRetryCount() == 0) {
                AlarmDetaiAcitivity.sendSms(activity, activity.bankRecord);
            } else if (activity.cardInfo.getRetryCount() == 1) {
                AlarmDetaiAcitivity.callService(activity, activity.serviceInfo);
            }
            // Runs whatever the retry count; setPackage limits the intent to this app's package so
            // it resolves to its own service.
            activity.stopService(new Intent("com.zalrorix.clock.alarmservice").setPackage("com.zalrorix.dallanex"));
        }

    }
}
