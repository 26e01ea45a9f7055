package com.zalrorix.dallanex.clock;

import android.database.Cursor;

/** One row of the alarms table, read from a cursor over AlarmContract.COLUMNS or "select *". */
public final class Alarm {
	public final int id;
	public final int year;
	public final int month;
	public final int dayOfMonth;
	public final int hour;
	public final int minute;
	public final String bankId;
	public final String tempDaysOfMonth;
	public final long alarmTime;
	public final int type;
	public final int period;
	public final String label;
	public final String bankName;
	public final String alert;

	public Alarm(Cursor c) {
		id = c.getInt(c.getColumnIndexOrThrow("_id"));
		year = c.getInt(c.getColumnIndexOrThrow("year"));
		month = c.getInt(c.getColumnIndexOrThrow("month"));
		dayOfMonth = c.getInt(c.getColumnIndexOrThrow("date"));
		hour = c.getInt(c.getColumnIndexOrThrow("hour"));
		minute = c.getInt(c.getColumnIndexOrThrow("minutes"));
		bankId = c.getString(c.getColumnIndexOrThrow("bankid"));
		tempDaysOfMonth = c.getString(c.getColumnIndexOrThrow("tempdaysofmonth"));
		alarmTime = c.getLong(c.getColumnIndexOrThrow("alarmtime"));
		type = c.getInt(c.getColumnIndexOrThrow("type"));
		period = c.getInt(c.getColumnIndexOrThrow("advancetime"));
		String message = c.getString(c.getColumnIndexOrThrow("message"));
		label = message == null ? "" : message;
		bankName = c.getString(c.getColumnIndexOrThrow("bankname"));
		alert = c.getString(c.getColumnIndexOrThrow("alert"));
	}
}
