/*
 * Builds an AlarmInfo from the extras of the intent that started the given activity, plus the
 * source the caller passes in.
 */
package com.zalrorix.dallanex.clock;

import android.app.Activity;

final public class AlarmInfoParser {

	public static AlarmInfo parse(Activity activity, String source) {
		AlarmInfo alarmInfo = new AlarmInfo();
		// getExtras() returns null when the intent carries no extras, which fails here; an absent
		// string key gives null and an absent int key gives 0.
		alarmInfo.setAlarmId(activity.getIntent().getExtras().getString("alarm_id"));
		alarmInfo.setBankId(activity.getIntent().getExtras().getString("bankid"));
		alarmInfo.setAlert(activity.getIntent().getExtras().getString("alert"));
		alarmInfo.setHour(activity.getIntent().getExtras().getInt("dbhour"));
		alarmInfo.setMinute(activity.getIntent().getExtras().getInt("dbmin"));
		alarmInfo.setMessage(activity.getIntent().getExtras().getString("message"));
		alarmInfo.setNote(activity.getIntent().getExtras().getString("note"));
		alarmInfo.setAdvanceTime(activity.getIntent().getExtras().getInt("advancetime"));
		alarmInfo.setBankName(activity.getIntent().getExtras().getString("bankname"));
		alarmInfo.setTempDay(activity.getIntent().getExtras().getString("tempday"));
		alarmInfo.setDate(activity.getIntent().getExtras().getInt("date"));
		// Year and month arrive as ints and are stored as text without padding, e.g. 2 becomes
		// "2".
		alarmInfo.setYear(activity.getIntent().getExtras().getInt("year") + "");
		alarmInfo.setMonth(activity.getIntent().getExtras().getInt("month") + "");
		// Period is fixed at 1 whatever the extras hold.
		alarmInfo.setPeriod(1);
        alarmInfo.setSource(source);
		return alarmInfo;
	}

}
