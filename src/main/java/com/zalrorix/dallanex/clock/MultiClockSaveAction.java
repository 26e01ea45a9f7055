package com.zalrorix.dallanex.clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.clock.timeout.TimeoutManager;
import com.zalrorix.dallanex.alarm2.AlarmDbHelper;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.receiver.alarmreceiver;

import java.util.Calendar;

/**
 * Save button of the multi-clock page. It handles every pending alarm in the list, then broadcasts
 * "clock action" and closes the page.
 */
final class MultiClockSaveAction extends BaseMultiClockAction {
    MultiClockSaveAction(MutilClockActivity activity) {
        super(activity);
    }

    @Override
    public final String getElementName(View v) {
        return DataCollectActionData.NAME_SETTING;
    }

    @Override
    public final String getContent(View view, ContentBuilder builder) {
        builder.appendContent("content", "多条闹钟列表处理");
        return builder.toString();
    }

    @Override
    public final void onViewClicked(View view) {
        TimeoutManager.restartTimer = true;
        // Stops the alarm service before the alarms are cancelled or registered again.
        activity.stopService(new Intent("com.zalrorix.clock.alarmservice").setPackage("com.zalrorix.dallanex"));
        // A null or empty surround list skips both steps. Otherwise every surround alarm is
        // cancelled first, then all are deleted from the database in one call.
        if (activity.surroundItems != null && activity.surroundItems.size() > 0) {
            for (int i = 0; i < activity.surroundItems.size(); i++) {
                com.zalrorix.dallanex.ui.surroundpromote.AlarmScheduler.cancelAlarm(activity, "surround", activity.surroundItems.get(i).getTitle(), activity.surroundItems.get(i).getImageUrl());
            }
            AlarmDbHelper dataHelper = new AlarmDbHelper(activity);
            dataHelper.deleteAlerts(activity.surroundItems);
        }
        if (activity.alarmItems != null && activity.alarmItems.size() > 0) {
            for (int i = 0; i < activity.alarmItems.size(); i++) {
                // Repeat alarms are cancelled and then scheduled again through AlarmScheduler, so
                // the next trigger is recomputed from now. getSource() must not return null.
                if (activity.alarmItems.get(i).getSource().equals("repeat")) {//重复性闹钟: 取消后重新设置
                    MutilClockActivity.cancelAlarmInfo(activity, activity.alarmItems.get(i));
                    AlarmScheduler as = new AlarmScheduler(activity);
                    as.setRepeatingAlarm(activity.alarmItems.get(i).getAlarmId(), activity.alarmItems.get(i).getHour(), activity.alarmItems.get(i).getMinute(), activity.alarmItems.get(i).getDate(),
                            activity.alarmItems.get(i).getAdvanceTime(), activity.alarmItems.get(i).getAlert());

                    DataCollectActionData data = new DataCollectActionData();
                    data.setAction(DataCollectActionData.ACTION_CLICK);
                    data.setModule(DataCollectActionData.MODULE_ALARM);
                    data.setPage(DataCollectActionData.PAGE_MULTI_CLOCK);
                    data.setName(DataCollectActionData.NAME_ALARM);
                    ActionCollector.getInstance().addData(data);
                } else {
                    AlarmInfo alarmInfo = activity.alarmItems.get(i);
                    // A temp day of "-1" means cancel only, recorded as end remind. Any other
                    // value cancels and then reschedules, recorded as later remind.
                    if (alarmInfo.getTempDay().equals("-1")) {
                        int alarmID = Integer.parseInt(alarmInfo.getAlarmId());
                        MutilClockActivity.cancelAlarmInfo(activity, alarmInfo);

                        DataCollectActionData data = new DataCollectActionData();
                        data.setAction(DataCollectActionData.ACTION_CLICK);
                        data.setModule(DataCollectActionData.MODULE_ALARM);
                        data.setPage(DataCollectActionData.PAGE_MULTI_CLOCK);
                        data.setName(DataCollectActionData.NAME_END_REMIND);
                        ActionCollector.getInstance().addData(data);
                    } else {
                        int alarmID = Integer.parseInt(alarmInfo.getAlarmId());
                        MutilClockActivity.cancelAlarmInfo(activity, alarmInfo);
                        DataCollectActionData data = new DataCollectActionData();
                        data.setAction(DataCollectActionData.ACTION_CLICK);
                        data.setModule(DataCollectActionData.MODULE_ALARM);
                        data.setPage(DataCollectActionData.PAGE_MULTI_CLOCK);
                        data.setName(DataCollectActionData.NAME_LATER_REMIND);
                        ActionCollector.getInstance().addData(data);

                        Calendar createCal = Calendar.getInstance();
                        int hours = activity.alarmItems.get(i).getHour();
                        int minutes = activity.alarmItems.get(i).getMinute();
                        createCal.get(Calendar.YEAR);
                        createCal.get(Calendar.MONTH);
                        // Uses day type 0 and advance 0, not the item's own date and advance
                        // values.
                        long triggerTime = loadsetActivity.nextOccurrence(Calendar.getInstance(), 0, hours, minutes, 0);

                        // Register the periodic alarm with the alarm manager
                        Intent intent = new Intent(activity, alarmreceiver.class);
                        intent.setAction("com.zalrorix.dallanex.clock.repeating");
                        intent.putExtra("playmode", "repeat");
                        intent.putExtra("id", alarmInfo.getAlarmId());                        //闹钟ID
                        intent.putExtra("music", alarmInfo.getAlert());                        //闹铃
                        // Same action, extra keys and request-code scheme as AlarmScheduler, so
                        // this matches and replaces any PendingIntent for the same id.
                        PendingIntent sender = PendingIntent.getBroadcast(activity, alarmID, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

                        // 3600000L ms is one hour, the same interval AlarmScheduler uses.
                        am.setRepeating(AlarmManager.RTC_WAKEUP,
                                triggerTime, 3600000L,
                                sender);
                    }
                }
            }

        }
        // Sent only after every item is handled, just before the page finishes.
        Intent clockIntent = new Intent("clock action");
        activity.sendBroadcast(clockIntent);
        activity.finish();
    }
}
