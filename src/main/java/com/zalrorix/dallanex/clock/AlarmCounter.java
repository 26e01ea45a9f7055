package com.zalrorix.dallanex.clock;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Reads and updates the repayment alarms of the alarm provider for the card screens. A card's
 * alarm is one whose "vibrate" column holds the card id.
 */
public class AlarmCounter {

	private final Context context;

	public AlarmCounter(Context context) {
		this.context = context;
	}

	private ClockAlarm first(String selection, String[] args) {
		Cursor c = context.getContentResolver().query(AlarmContract.CONTENT_URI, null, selection, args,
				"alarmtime ASC");
		if (c == null) {
			return null;
		}
		try {
			return c.moveToFirst() ? new ClockAlarm(new Alarm(c)) : null;
		} finally {
			c.close();
		}
	}

	/** The number of alarms set. */
	public int getCount() {
		Cursor c = context.getContentResolver().query(AlarmContract.CONTENT_URI, new String[]{"_id"}, null, null, null);
		if (c == null) {
			return 0;
		}
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	/** The first of the alarms with these ids to ring, or null when none of them exists. */
	public ClockAlarm getAlarm(long[] ids) {
		StringBuilder in = new StringBuilder();
		String[] args = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			in.append(i == 0 ? "?" : ",?");
			args[i] = String.valueOf(ids[i]);
		}
		return first("_id IN (" + in + ")", args);
	}

	/** The first alarm to ring of the banks named, of any bank when no names are given; or null. */
	public ClockAlarm findNext(java.util.List<?> bankNames) {
		Cursor c = context.getContentResolver().query(AlarmContract.CONTENT_URI, null, null, null, "alarmtime ASC");
		if (c == null) {
			return null;
		}
		try {
			while (c.moveToNext()) {
				Alarm alarm = new Alarm(c);
				if (bankNames == null || bankNames.isEmpty() || bankNames.contains(alarm.bankName)) {
					return new ClockAlarm(alarm);
				}
			}
			return null;
		} finally {
			c.close();
		}
	}

	/** The card's alarm that rings first, or null when it has none. */
	public ClockAlarm getCardAlarm(long cardId) {
		return first("vibrate = ?", new String[]{String.valueOf(cardId)});
	}

	/** Moves the alarm to another bank, with a new message; returns the rows changed. */
	public int updateAlarm(String alarmId, String bankId, String bankName, String message) {
		ContentValues values = new ContentValues();
		values.put("bankid", bankId);
		values.put("bankname", bankName);
		values.put("message", message);
		return context.getContentResolver().update(
				ContentUris.withAppendedId(AlarmContract.CONTENT_URI, Long.parseLong(alarmId)), values, null, null);
	}
}
