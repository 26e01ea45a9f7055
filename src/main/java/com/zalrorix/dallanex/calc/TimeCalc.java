package com.zalrorix.dallanex.calc;

import java.util.Calendar;

/**
 * Time left until a reminder, as {amount, unit}: unit -1 counts hours (amount -1 when under one
 * hour), unit 1 counts whole days.
 */
public final class TimeCalc {

	private static final long HOUR = 3600000L;
	private static final long DAY = 24 * HOUR;

	private TimeCalc() {
	}

	/** Until the day of the due time, days before it, at the given hour. */
	public static int[] countdown(long dueTime, int daysBefore, int hour) {
		Calendar target = Calendar.getInstance();
		target.setTimeInMillis(dueTime);
		target.add(Calendar.DAY_OF_MONTH, -daysBefore);
		target.set(Calendar.HOUR_OF_DAY, hour);
		target.set(Calendar.MINUTE, 0);
		target.set(Calendar.SECOND, 0);
		target.set(Calendar.MILLISECOND, 0);
		return remaining(target.getTimeInMillis(), System.currentTimeMillis());
	}

	/** Until the day of the time stamp at the given hour and minute. */
	public static int[] calcRemaining(long timeStamp, int hour, int minute) {
		Calendar target = Calendar.getInstance();
		target.setTimeInMillis(timeStamp);
		target.set(Calendar.HOUR_OF_DAY, hour);
		target.set(Calendar.MINUTE, minute);
		target.set(Calendar.SECOND, 0);
		target.set(Calendar.MILLISECOND, 0);
		return remaining(target.getTimeInMillis(), System.currentTimeMillis());
	}

	static int[] remaining(long target, long now) {
		long left = target - now;
		if (left >= DAY) {
			return new int[] {(int) (left / DAY), 1};
		}
		if (left < HOUR) {
			return new int[] {-1, -1};
		}
		return new int[] {(int) (left / HOUR), -1};
	}
}
