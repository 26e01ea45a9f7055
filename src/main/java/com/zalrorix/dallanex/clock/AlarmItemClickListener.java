package com.zalrorix.dallanex.clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.receiver.DallanexReceiver;
import com.zalrorix.dallanex.receiver.alarmreceiver;
import com.zalrorix.dallanex.ui.card.DallanexCardDetailActivity;

import java.util.Calendar;

/**
 * Handles a click on a card in the alarm alert. It cancels this alarm's broadcast and silences it.
 * When the temp day is not "-1", it also registers an hourly repeat and can open the card's detail
 * screen.
 */
final class AlarmItemClickListener implements View.OnClickListener {
    final AlarmAlertActivity activity;
    final AlarmInfo alarm;
    final CardBean item;

    AlarmItemClickListener(final AlarmAlertActivity activity, final AlarmInfo alarmInfo, final CardBean item) {
        this.activity = activity;
        alarm = alarmInfo;
        this.item = item;
    }

    @Override
    public final void onClick(final View v) {
        if (DallanexReceiver.alarmsScheduled) {
            DallanexReceiver.alarmsScheduled = false;
        }
        // A temp day of "-1" only cancels, then announces it with a "paybackalarm" broadcast
        // carrying the id.
        if ((alarm.getTempDay()).equals("-1")) {
            String id = alarm.getAlarmId();
            // A non-numeric id throws NumberFormatException. The parsed value is the PendingIntent
            // request code.
            int _id = Integer.parseInt(id);

            Intent i = new Intent(activity, alarmreceiver.class);
            i.setAction("com.zalrorix.dallanex.clock.repeating");
            i.putExtra("playmode", "simple");
            i.putExtra("id", alarm.getAlarmId());
            i.putExtra("music", alarm.getAlert());

            AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            // Extras are not compared when matching. This cancels whatever is registered under
            // this action, receiver and request code.
            PendingIntent sender = PendingIntent.getBroadcast(activity, _id, i, PendingIntent.FLAG_UPDATE_CURRENT);
            am.cancel(sender);
            if (null != alarmreceiver.firedAlarmIds) {
                alarmreceiver.firedAlarmIds.remove(alarm.getAlarmId());
            }
            activity.stopService(new Intent("com.zalrorix.clock.alarmservice").setPackage("com.zalrorix.dallanex"));
            AlarmAlertActivity.clearAlarmState(activity);

            if (activity.simpleAlarmInfo.size() > 0) {
                activity.simpleAlarmInfo.remove(activity.simpleAlarmInfo.size() - 1);
            }

            Intent intent = new Intent("paybackalarm");
            intent.putExtra("alarmid", alarm.getAlarmId());
            activity.sendBroadcast(intent);
            Intent actionIntent = new Intent("clock action");
            activity.sendBroadcast(actionIntent);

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
            int beforeDate = now.get(Calendar.YEAR);
            int beforHour = now.get(Calendar.MONTH);

            activity.extraText = null;
            activity.titleText = null;
            activity.detailText = null;

            // Zero-pads both fields. For example, hour 9 and minute 0 give detailText "09:00".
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
            beforeDate = activity.lastAlarmId;
            beforHour = activity.selectedIndex;
            // The first trigger time, in wall-clock milliseconds for RTC_WAKEUP.
            long he = loadsetActivity.nextOccurrence(Calendar.getInstance(), activity.lastAlarmId, hour, minute,
                    activity.selectedIndex);
            Intent oneHourLater = new Intent(activity, alarmreceiver.class);
            oneHourLater.setAction("com.zalrorix.dallanex.clock.repeating");
            oneHourLater.putExtra("playmode", "repeat");
            oneHourLater.putExtra("id", alarm.getAlarmId());
            oneHourLater.putExtra("music", alarm.getAlert());
            // Matches the cancelled registration, so FLAG_UPDATE_CURRENT swaps its extras and
            // playmode becomes "repeat".
            PendingIntent sampreceiver = PendingIntent.getBroadcast(activity, _id, oneHourLater,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager da = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            // 120 * 30000 = 3,600,000 ms, so the alarm repeats hourly.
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
                // Only a count of exactly 0 opens the card detail. A positive count is just
                // decremented.
                AlarmAlertActivity.resetAlarmState(activity);
                AppState.isNaviOpen = false;
                activity.finish();

                // simpleDialog must be non-null here, since it is dismissed without a check.
                activity.simpleDialog.dismiss();
                Intent CardDetail = new Intent();
                CardDetail.setClass(activity, DallanexCardDetailActivity.class);
                // The card travels as an extra, so CardBean is Parcelable or Serializable.
                CardDetail.putExtra("data", item);
                CardDetail.putExtra("come_from", "alarm");
                // Reuses the detail activity if it is already on top instead of stacking another
                // copy.
                CardDetail.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(CardDetail);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);


            }
            
          // This runs on every path of this branch, so the screen closes even while
          // repeatRemaining is positive.
          activity.finish();

        }

    }
}
