package com.zalrorix.dallanex.clock;

/**
 * A repayment alarm as the card screens show it: its id, when it rings and the day it is set for.
 */
public class ClockAlarm {

	private final Alarm alarm;

	public ClockAlarm(Alarm alarm) {
		this.alarm = alarm;
	}

	public String getId() {
		return String.valueOf(alarm.id);
	}

	/** The next ringing time, epoch milliseconds. */
	public long getTime() {
		return alarm.alarmTime;
	}

	public int getHour() {
		return alarm.hour;
	}

	public int getMinute() {
		return alarm.minute;
	}

	/** "yyyy-M-d" of the day it is set for. */
	public String getDate() {
		return alarm.year + "-" + alarm.month + "-" + alarm.dayOfMonth;
	}

	/** The day of the month it is set for. */
	public int getDay() {
		return alarm.dayOfMonth;
	}

	public String getBankId() {
		return alarm.bankId;
	}

	public String getBankName() {
		return alarm.bankName;
	}

	public long getDueTime() {
		return alarm.alarmTime;
	}

	/** Days ahead of the due day that it rings. */
	public int getRemindDays() {
		return alarm.period;
	}

	public int getRemindHours() {
		return alarm.hour;
	}

	public int getRemindMinutes() {
		return alarm.minute;
	}

	public int getType() {
		return alarm.type;
	}

	/** "-1" for a one-off alarm, else the repeat's day of month. */
	public String getRepeatMode() {
		return alarm.tempDaysOfMonth == null ? "" : alarm.tempDaysOfMonth;
	}

	public String getContent() {
		return alarm.label;
	}
}
