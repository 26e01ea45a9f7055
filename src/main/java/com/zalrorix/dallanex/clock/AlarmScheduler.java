package com.zalrorix.dallanex.clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.receiver.alarmreceiver;

import java.util.Calendar;

/**
 * This class is used for RTC Alarm and Clock
 */
public final class AlarmScheduler {
	/**
	 * Scratch text that each set call resets and rebuilds. Nothing in it is read from one call to
	 * the next, so one scheduler can set several alarms in turn.
	 */
	private String timeText = null, hourText = null, minuteText = null;
	private Context context = null;
	private String sectionText = null;
	private String labelText = null;
	private String logTag = "ClockControl";

	/**
	 * 
	 * Alarm scheduler construction.
	 * 
	 * @param context
	 * 
	 * 
	 */
	public AlarmScheduler(Context context) {
		this.context = context;
	}

	/**
	 * 
	 * set single clock.when the trigger time appear a clock will startup and
	 * play again every hour. Action name:com.zalrorix.dallanex.clock.repeating
	 * 
	 * @param alarmId
	 *            Clock ID.
	 * @param hours
	 *            Clock time's hour.
	 * @param minutes
	 *            Clock time's minute.
	 * @param alertRingName
	 *            alert ring name
	 * 
	 * 
	 */
	public final void setSingleAlarm(int alarmId, int hours, int minutes,
			String alertRingName) {
		// Clear strings used and save needed data
		timeText = null;
		hourText = null;
		minuteText = null;
		// Zero-pads to two digits, e.g. 7 becomes "07" and 12 stays "12", so timeText is "hh:mm"
		// for hours 0-23.
		if (hours < 10) {
			StringBuilder sb = new StringBuilder();
			hourText = sb.append("0").append(String.valueOf(hours)).toString();
		} else {
			hourText = String.valueOf(hours);
		}

		if (minutes < 10) {
			StringBuilder sb = new StringBuilder();
			minuteText = sb.append("0").append(String.valueOf(minutes))
					.toString();
		} else {
			minuteText = String.valueOf(minutes);
		}

		// Set the time of clock. format:hh:mm
		StringBuilder sb = new StringBuilder();
		// For example, hours 7 and minutes 5 give "07:05".
		timeText = sb.append(hourText).append(":").append(minuteText)
				.toString();

		Calendar tempCalendar = Calendar.getInstance();
		// The target date is always tomorrow, even when hh:mm is still ahead today. Calendar.add
		// rolls the month and year over, so the last day of December becomes January 1.
		tempCalendar.add(Calendar.DATE, 1);
		int monthOfYear = tempCalendar.get(Calendar.MONTH) + 1;// month counted
																// from 0-11
		int dayOfMonth = tempCalendar.get(Calendar.DAY_OF_MONTH);
		int year = tempCalendar.get(Calendar.YEAR);
		String monthOfYearString = monthOfYear < 10 ? "0"
				+ String.valueOf(monthOfYear) : String.valueOf(monthOfYear);

		String dayOfMonthString = dayOfMonth < 10 ? "0"
				+ String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth);
		String yearString = String.valueOf(year);
		// call the util to compute the time to next occurrence
		StringBuilder dateBuilder = new StringBuilder();
		// Builds the date as "yyyy-MM-dd", with the month and day zero-padded the same way as the
		// time.
		String targetDateText = dateBuilder.append(yearString).append("-")
				.append(monthOfYearString).append("-")
				.append(dayOfMonthString).toString();
		long triggerTime = loadsetActivity.computeAlarmTime(
				loadsetActivity.TYPE_DATE, targetDateText, timeText);
		// One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
		int interval = 60 * 60 * 1000;
		LogWriter.printLog(Log.INFO, logTag,
				"单次闹钟时间 " + String.valueOf(triggerTime));

		// Same action and request code as setRepeatingAlarm. Intent matching ignores extras, so a
		// single and a repeating alarm with equal ids share one PendingIntent, and the later call
		// replaces the earlier one.
		Intent intent = new Intent(context, alarmreceiver.class);
		intent.setAction("com.zalrorix.dallanex.clock.repeating");
		intent.putExtra("playmode", "simple");
		intent.putExtra("id", String.valueOf(alarmId));
		intent.putExtra("music", alertRingName);
		// FLAG_UPDATE_CURRENT with alarmId as the request code means that rescheduling an id
		// replaces its extras and its alarm instead of adding a second one.
		PendingIntent sender = PendingIntent.getBroadcast(context, alarmId,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP uses wall-clock time and wakes the device. The alarm repeats hourly until
		// this PendingIntent is cancelled.
		am.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, interval, sender);
	}

	/**
	 * 
	 * Set repeat clock.when the trigger time appear a clock will startup and
	 * play again every hour. Action name:com.zalrorix.dallanex.clock.repeating
	 * 
	 * @param alarmIdStr
	 *            Clock id.
	 * @param hours
	 *            Clock time's hour.
	 * @param minutes
	 *            Clock time's minute.
	 * @param typeOfDays
	 *            Clock type day
	 * @param advanceType
	 *            Clock advance Type
	 * @param alertRingName
	 *            alert ring name
	 * 
	 * 
	 */
	public final void setRepeatingAlarm(String alarmIdStr, int hours,
			int minutes, int typeOfDays, int advanceType, String alertRingName) {
		// Clear strings used and save needed data
		timeText = null;
		hourText = null;
		minuteText = null;
		if (hours < 10) {
			StringBuilder sb = new StringBuilder();
			hourText = sb.append("0").append(String.valueOf(hours)).toString();
		} else {
			hourText = String.valueOf(hours);
		}

		if (minutes < 10) {
			StringBuilder sb = new StringBuilder();
			minuteText = sb.append("0").append(String.valueOf(minutes))
					.toString();
		} else {
			minuteText = String.valueOf(minutes);
		}

		// Set the time of clock. format:hh:mm
		StringBuilder sb = new StringBuilder();
		timeText = sb.append(hourText).append(":").append(minuteText)
				.toString();

		// call the util to compute the time to next occurrence
		Calendar tempCalendar = Calendar.getInstance();
		// Unlike setSingleAlarm, the first trigger is computed from now using the day type and
		// advance type, not fixed to tomorrow.
		long triggerTime = loadsetActivity.nextOccurrence(tempCalendar,
				typeOfDays, hours, minutes, advanceType);

		// alarmIdStr must be a decimal int. Otherwise NumberFormatException is thrown and nothing
		// is scheduled.
		int alarmId = Integer.parseInt(alarmIdStr);

		Intent intent = new Intent(context, alarmreceiver.class);
		intent.setAction("com.zalrorix.dallanex.clock.repeating");
		intent.putExtra("playmode", "repeat");
		intent.putExtra("id", String.valueOf(alarmId));
		intent.putExtra("music", alertRingName);
		PendingIntent sender = PendingIntent.getBroadcast(context, alarmId,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, 60 * 60 * 1000,
				sender);
	}
}
