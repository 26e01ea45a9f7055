/*
 * Serializable value object for one alarm: ids, alert sound, message, note, bank name, source,
 * temp day, date parts, hour, minute, advance time, period and times. AlarmInfoParser fills it
 * from an activity's launching extras. AlarmDetailClickHandler reads source, temp day and the time
 * fields from it to decide how to cancel or re-arm the alarm. Besides the plain getters and
 * setters, a second set of getters returns the same fields under other names.
 */
package com.zalrorix.dallanex.clock;

import java.io.Serializable;
import java.util.ArrayList;

public final class AlarmInfo implements Serializable{

    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2L;

    private String alarmId = null;
    private String bankId;
    private String alert = null;
    private String note = null;
    private String message = null;
    private String bankName = null;
    private String source = null;
    /**
     * Kept as text; AlarmDetailClickHandler treats "-1" differently from any other value.
     */
    private String tempDay = null;
    /**
     * Year and month are strings; AlarmInfoParser stores the decimal text of an int extra, so a
     * missing extra gives "0".
     */
    private String year;
    private String month;
    private int date;
    private int hour;
    private int minute;
    private int advanceTime;
    /**
     * Starts at 1, the same value AlarmInfoParser sets explicitly.
     */
    private long period = 1;
    private long triggerTime;
    private long alarmTime;

    /**
     * Defaults to "" rather than null; getLabel and getLuid both read this field.
     */
    private String label = "";

    private ArrayList<String[]> repeatDays = null;
    private String detail = "";

    private String repeatText = "";

    public final String getYear() {
        return year;
    }

    public final void setYear(String year) {
        this.year = year;
    }

    public final void setHour(int hour) {
        this.hour = hour;
    }

    public final void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public final String getAlarmId() {
        return alarmId;
    }

    public final void setMinute(int minute) {
        this.minute = minute;
    }

    public final String getBankId() {
        return bankId;
    }

    public final void setMonth(String month) {
        this.month = month;
    }

    public final String getAlert() {
        return alert;
    }

    public final void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public final String getMessage() {
        return message;
    }

    public final void setDate(int date) {
        this.date = date;
    }

    public final long getTriggerTime() {
        return triggerTime;
    }

    public final void setAlert(String alert) {
        this.alert = alert;
    }

    public final int getDate() {
        return date;
    }

    public final int getHour() {
        return hour;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setTriggerTime(long triggerTime) {
        this.triggerTime = triggerTime;
    }

    public final int getMinute() {
        return minute;
    }

    public final String getNote() {
        return note;
    }

    public final void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public final void setAdvanceTime(int advanceTime) {
        this.advanceTime = advanceTime;
    }

    public final long getAlarmTime() {
        return alarmTime;
    }

    public final int getAdvanceTime() {
        return advanceTime;
    }

    public final void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public final String getLabel() {
        return label;
    }

    public final void setTempDay(String tempDay) {
        this.tempDay = tempDay;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final String getSource() {
        return source;
    }

    public final String getTempDay() {
        return tempDay;
    }

    public final void setPeriod(long period) {
        this.period = period;
    }

    public final long getPeriod() {
        return period;
    }

    public final void setRepeatText(String repeatText) {
        this.repeatText = repeatText;
    }

    public final String getBankName() {
        return bankName;
    }

    public final String getRepeatText() {
        return repeatText;
    }

	public final String getMonth() {
		return month;
	}

    /**
     * From here on, each getter returns a field already exposed above under another name, starting
     * with getClockId reading alarmId.
     */
    public final String getClockId() {
        return alarmId;
    }

    public final int getDay() {
        return date;
    }

    public final String getTitle() {
        return message;
    }

    public final String getSound() {
        return alert;
    }

    public final String getRemark() {
        return note;
    }

    public final int getAheadDay() {
        return advanceTime;
    }

    /**
     * getCardId returns alarmTime, the same long that getAlarmTime returns.
     */
    public final long getCardId() {
        return alarmTime;
    }

    /**
     * getEnable returns period, which is 1 unless setPeriod changed it.
     */
    public final long getEnable() {
        return period;
    }

    public final String getType() {
        return source;
    }

    public final String getLuid() {
        return label;
    }
}
