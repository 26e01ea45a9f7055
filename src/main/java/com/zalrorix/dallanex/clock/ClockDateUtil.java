/*
 * Turns date text into year, month and day numbers, with today's date as the fallback, and answers
 * simple calendar questions (leap year, thirty-day month, current year, month and day). The static
 * helpers all read the device Calendar. An instance is a separate holder of year, month, day and
 * hour, changed only through its setters.
 */
package com.zalrorix.dallanex.clock;

import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class ClockDateUtil {
	public static int FLAG_ON = 1;
	public static int FLAG_OFF = 0;

	private int year;
	/**
	 * Month, day and hour start at -1 and year at 0 until a setter runs.
	 */
	private int month = -1;
	private int day = -1;
	private int hour = -1;

	/**
	 * Returns year, month and day of the given date text, or of today when it
	 * is empty or cannot be parsed.
	 */
	public static int[] parseDate(String dataTimeStr) {
		// Slots are [0] year, [1] month 1 to 12, [2] day of month.
		int[] date = new int[3];
		try {
			if (dataTimeStr == null || dataTimeStr.equals("")) {
				date[0] = Calendar.getInstance().get(Calendar.YEAR);
				date[1] = getCurrentMonth();
				date[2] = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			} else {
				String datePattern = BillRecord.getDatePattern();
				SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
				Date dt = sdf.parse(dataTimeStr);
				// Date.getYear counts from 1900 and getMonth from 0, so "2023" gives 123 + 1900
				// and March gives 2 + 1.
				date[0] = dt.getYear() + 1900;
				date[1] = dt.getMonth() + 1;
				date[2] = dt.getDate();
			}
		} catch (Exception e) {
			// Any parse failure falls back to today's date, so callers always get three filled
			// values; the stack trace is also written to the app log.
			date[0] = Calendar.getInstance().get(Calendar.YEAR);
			date[1] = getCurrentMonth();
			date[2] = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			e.printStackTrace();
			LogWriter.log(Log.ERROR, "AlarmMsgDate", StackTraces
					.stackTraceToString(e), false);
		}
		return date;
	}

	/**
	 * 是否是闰年
	 */
	public static boolean isLeapYear(int year) {
		// 2000 is leap (divisible by 400), 1900 is not (divisible by 100 but not 400), 2024 is
		// leap.
		return (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0));
	}

	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public static int getCurrentMonth() {
		// Calendar.MONTH is zero-based, so March gives 2 + 1 = 3.
		return (Calendar.getInstance().get(Calendar.MONTH) + 1);
	}

	public static boolean isThirtyDayMonth(int month) {
		// Takes a 1-based month; February and the 31-day months return false.
		return ((month == 4) || (month == 6) || (month == 9) || (month == 11));
	}

	public static int getCurrentDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	public final int getYear() {
		return year;
	}

	public final void setYear(int year) {
		this.year = year;
	}

	public final int getMonth() {
		return month;
	}

	public final void setMonth(int month) {
		this.month = month;
	}

	public final int getDay() {
		return day;
	}

	public final void setDay(int day) {
		this.day = day;
	}

	public final int getHour() {
		return hour;
	}

	public final void setHour(int hour) {
		this.hour = hour;
	}

}
