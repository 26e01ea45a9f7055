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
 * Handles the cancel button on the alarm screen. A one-time alarm is cancelled outright, and any
 * other alarm is moved to an hourly repeat.
 */
final class RescheduleAlarmClickHandler extends AlarmAlertTracker {

	final AlarmInfo alarm;

	RescheduleAlarmClickHandler(AlarmAlertActivity activity,
			AlarmInfo alarm) {
		super(activity);
		this.alarm = alarm;
	}

	@Override
	public final String getElementName(View v) {

		return DataCollectActionData.NAME_CANCEL;
	}

	@Override
	public void onViewClicked(View v) {
		if (DallanexReceiver.alarmsScheduled) {
			DallanexReceiver.alarmsScheduled = false;
		}

		// 当单次闹钟响起时
		if (alarm.getTempDay().equals("-1")) {
			// alarmId must parse as an int. Both branches use it as the request code, so the
			// cancel and the new repeat target the same slot.
			int id_times = Integer.parseInt(alarm.getAlarmId());
			Intent i = new Intent(activity, alarmreceiver.class);
			i.setAction("com.zalrorix.dallanex.clock.repeating");
			i.putExtra("playmode", "simple");
			i.putExtra("id", alarm.getAlarmId());
			i.putExtra("music", alarm.getAlert());
			PendingIntent pi = PendingIntent.getBroadcast(activity, id_times, i,
					PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager am = (AlarmManager) activity
					.getSystemService(Context.ALARM_SERVICE);
			// 取消闹钟
			am.cancel(pi);

			if (alarmreceiver.firedAlarmIds != null) {
				alarmreceiver.firedAlarmIds
						.remove(alarm.getAlarmId());
			}

			Intent clockStop = new Intent("com.zalrorix.clock.alarmservice").setPackage("com.zalrorix.dallanex");
			activity.stopService(clockStop);
			AlarmAlertActivity.clearAlarmState(activity);

			if (activity.simpleAlarmInfo.size() > 0) {
				activity.simpleAlarmInfo
						.remove(activity.simpleAlarmInfo.size() - 1);
			}
			// PaybackAlarmReceiver stores this alarmid in loadsetActivity.cachedUri.
			Intent clockUpdate = new Intent("paybackalarm");
			clockUpdate.putExtra("alarmid", alarm.getAlarmId());
			activity.sendBroadcast(clockUpdate);

			Intent update = new Intent("clock action");
			activity.sendBroadcast(update);

			// The screen finishes only when repeatRemaining is already 0. A positive count is
			// decremented and the screen stays open.
			if ((activity.repeatRemaining > 0)) {
				activity.repeatRemaining--;
			} else {
				if (activity.repeatRemaining == 0) {

					AlarmAlertActivity.resetAlarmState(activity);
					AppState.isNaviOpen = false;
					activity.finish();
				}
			}

		} else {
			// 取消该次闹钟
			int id_times = Integer.parseInt(alarm.getAlarmId());
			Intent i = new Intent(activity, alarmreceiver.class);
			i.setAction("com.zalrorix.dallanex.clock.repeating");
			i.putExtra("playmode", "simple");
			i.putExtra("id", alarm.getAlarmId());
			i.putExtra("music", alarm.getAlert());
			PendingIntent pi = PendingIntent.getBroadcast(activity, id_times, i,
					PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager am = (AlarmManager) activity
					.getSystemService(Context.ALARM_SERVICE);
			// 取消闹钟
			am.cancel(pi);
			if (alarmreceiver.firedAlarmIds != null) {
				alarmreceiver.firedAlarmIds
						.remove(alarm.getAlarmId());
			}

			Calendar calendar = Calendar.getInstance();
			int prevAlarmHour = alarm.getHour();
			int prevAlarmMin = alarm.getMinute();
			int prevAlarmYear = calendar.get(Calendar.YEAR);
			int prevAlarmMonth = calendar.get(Calendar.MONTH);
			activity.extraText = null;
			activity.titleText = null;
			activity.detailText = null;
			// Builds a zero-padded hh:mm for the alert text. For example, hour 7 and minute 5 give
			// detailText "07:05".
			if (prevAlarmHour < 10) {
				activity.extraText = "0" + String.valueOf(prevAlarmHour);
			} else {
				activity.extraText = String.valueOf(prevAlarmHour);
			}

			if (prevAlarmMin < 10) {
				activity.titleText = "0" + String.valueOf(prevAlarmMin);
			} else {
				activity.titleText = String.valueOf(prevAlarmMin);
			}

			activity.detailText = activity.extraText + ":" + activity.titleText;

			int prevAlarmDays = activity.lastAlarmId;

			int prevAlarmPeriod = activity.selectedIndex;
			// The first firing time comes from lastAlarmId and selectedIndex, passed as days and
			// period, together with the alarm's own hour and minute.
			long ms = loadsetActivity.nextOccurrence(
					Calendar.getInstance(),
					prevAlarmDays, prevAlarmHour, prevAlarmMin, prevAlarmPeriod);

			// repeatIntent differs from i only in its extras, so getBroadcast returns the same PendingIntent
			// and FLAG_UPDATE_CURRENT switches its playmode to repeat.
			Intent repeatIntent = new Intent(activity, alarmreceiver.class);
			repeatIntent.setAction("com.zalrorix.dallanex.clock.repeating");
			repeatIntent.putExtra("playmode", "repeat");
			repeatIntent.putExtra("id", alarm.getAlarmId());
			repeatIntent.putExtra("music", alarm.getAlert());
			PendingIntent pi_repeat = PendingIntent.getBroadcast(activity,
					id_times, repeatIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// 1000 * 60 * 60 = 3,600,000 ms, so the repeat fires every hour starting at ms.
			AlarmManager am_repeat = (AlarmManager) activity
					.getSystemService(Context.ALARM_SERVICE);
			// 每小时重复提醒
			am_repeat.setRepeating(AlarmManager.RTC_WAKEUP, ms, 1000 * 60 * 60,
					pi_repeat);
			Intent clockStop = new Intent("com.zalrorix.clock.alarmservice").setPackage("com.zalrorix.dallanex");
			activity.stopService(clockStop);
			AlarmAlertActivity.clearAlarmState(activity);

			if (activity.simpleAlarmInfo.size() > 0) {
				activity.simpleAlarmInfo
						.remove(activity.simpleAlarmInfo.size() - 1);
			}

			Intent update = new Intent("clock action");
			activity.sendBroadcast(update);
			if ((activity.repeatRemaining > 0)) {
				activity.repeatRemaining--;
			} else {
				if (activity.repeatRemaining == 0) {

					AlarmAlertActivity.resetAlarmState(activity);
					AppState.isNaviOpen = false;
					activity.finish();
				}
			}

		}
	}
}
