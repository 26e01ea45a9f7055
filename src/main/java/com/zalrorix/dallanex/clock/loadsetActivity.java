/*
 * Creates or edits a repayment reminder alarm row and registers its AlarmManager broadcast.
 * onCreate reads the launch extras and maps the "style" extra to styleCode: 0 for loadstyle, 1 for
 * cardstyle, 2 for setstyle (which edits the stored row named by "alarm_id"), and 3 for any other
 * non-empty style, including smsstyle. It then fills the view and the shared choice fields:
 * selectedDay, hourValue, minuteValue, advanceOption and the yearValue/monthValue/dayValue triple.
 * setupWheelPicker seeds date pickers from those fields and registers listeners on them.
 * submitAlarm turns the fields into a time string and a trigger time, updates or inserts the row,
 * then cancels and re-registers the pending broadcast to alarmreceiver.
 */
package com.zalrorix.dallanex.clock;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.clockwidget.NumericRange;
import com.zalrorix.dallanex.clockwidget.WheelView;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dialog.ActivityDialog;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import com.zalrorix.dallanex.receiver.alarmreceiver;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import org.zalrorix.framework.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class loadsetActivity extends YXBGeneralActivity {
	static String TAG = "loadsetActivity";

	public static Uri alarmRingtoneUri = null;

	/**
	 * The stored "type" column uses the same 0/1 values. computeAlarmTime reads its date argument
	 * as a "month,...|day,..." spec for TYPE_WEEKLY and as a yyyy-MM-dd date for TYPE_DATE.
	 */
	public static int TYPE_WEEKLY = 0;

	public static int TYPE_DATE = 1;

	/**
	 * This field and the other saved* fields hold the stored row's columns. onCreate reads them
	 * only for styleCode 2. updateAlarm and submitAlarm fall back to them when hourValue or
	 * minuteValue is still -1, meaning the user picked nothing.
	 */
	private int savedDay;

	private int savedAdvanceDays;

	private int savedHour;

	private int savedMinute;

	/**
	 * The stored "type" column. 0 is written for monthly rows, and 1 for date-based rows and SMS
	 * changes. It selects between the "repeat" and "simple" scheduling branches in submitAlarm.
	 */
	int alarmType;

	/**
	 * The row id parsed from the "alarm_id" extra. It is also the PendingIntent request code in
	 * scheduleAlarm and cancelAlarm, which is how those two calls refer to the same registered
	 * alarm.
	 */
	int alarmId;

	private int savedBankId;

	private int savedMonth;

	private int savedYear;

	String bankName;

	private String savedMessage;

	private String savedMemo;

	private String savedAlertUri;

	/**
	 * The stored "tempdaysofmonth" column. updateAlarm writes "-1" together with type 1 and "0"
	 * together with type 0. onCreate treats type 1 plus "-1" as a custom-date row.
	 */
	String tempDaysOfMonth;

	private String savedMessageText;

	/**
	 * The extra* fields carry the due date, bank and note from the launch intent for styleCode 3.
	 * onCreate copies them into the shared choice fields, and setupWheelPicker uses them to
	 * position the date wheels.
	 */
	private String extraBankName;

	private String extraNote;

	private int extraYear;

	private int extraMonth;

	private int extraDate;

	private int extraBankId;

	/**
	 * The trigger time in epoch milliseconds, computed by submitAlarm. It is written both to the
	 * row's "alarmtime" column and to AlarmManager.setRepeating as the first trigger.
	 */
	long alarmTime;

	String cachedUri = null;

	private Button deleteButton;

	boolean dirty = false;

	/**
	 * The day of the month for monthly alarms. In the setstyle branch, setupWheelPicker treats the
	 * default 15 as "not chosen" and positions the wheel on savedDay instead.
	 */
	int selectedDay = 15;

	private Button backButton = null;

	TextView timeText = null;

	TextView advanceText = null;

	TextView messageText = null;

	TextView ringtoneText = null;

	EditText memoInput = null;

	String messageValue = "";

	String memoValue = "";

	String bankNameValue = "";

	/**
	 * -1 in hourValue or minuteValue means no time was chosen. Styles 0, 1 and 3 start at 10:00 in
	 * onCreate, while the edit path substitutes savedHour and savedMinute.
	 */
	int hourValue = -1;

	String yearValue = "";

	int monthValue = -1;

	String dayValue = "";

	int minuteValue = -1;

	/**
	 * The number of days the reminder fires before the due day. onCreate sets it to 0–3 when
	 * editing, and submitAlarm subtracts it from the due day. The default 2 applies to new alarms.
	 */
	int advanceOption = 2;

	private String bankIdValue = "";

	/**
	 * "" means silent and this settings URI means the default ringtone; any other value is a media
	 * URI. The value is stored in the "alert" column and passed as the "music" extra.
	 */
	private String ringtoneUriString = "content://settings/system/ringtone";

	String styleValue = "";

	private String clockNote = "";

	/**
	 * These four constants are the recognised values of the "style" extra; any other non-empty
	 * value leads to styleCode 3.
	 */
	private final String STYLE_LOAD = "loadstyle";

	private final String STYLE_CARD = "cardstyle";

	private final String STYLE_SET = "setstyle";

	private final String STYLE_SMS = "smsstyle";

	/**
	 * Guards every database write in updateAlarm and submitAlarm. When false, updateAlarm reports
	 * success without writing, and submitAlarm skips the insert and scheduling for new alarms.
	 */
	boolean shouldSave = true;

	LinearLayout topLayout = null;

	LinearLayout middleLayout = null;

	RelativeLayout repayLayout = null;

	RelativeLayout timeLayout = null;

	/**
	 * True for a stored type 1 row with tempdaysofmonth "-1", or whenever change_sms is set. It
	 * switches saving and picker setup from the monthly selectedDay to the full year/month/day
	 * triple.
	 */
	boolean isCustomDate = false;

	/**
	 * The date onCreate takes from the SMS extras, or from the stored row, when change_sms is set.
	 * setupWheelPicker uses these values to position the wheels in that case.
	 */
	private int wheelYearInit = -1;

	private int wheelMonthInit = -1;

	boolean isSmsChange = false;

	/**
	 * Stays -1 until onCreate maps a non-empty style. The checks in submitAlarm group 0, 1 and 3
	 * as new alarms and treat any other value as an edit of alarmId.
	 */
	int styleCode = -1;

	private int wheelDayInit = -1;

	boolean busy = false;

	/**
	 * The stored "vibrate" column. Both save paths write the card id into it, and onCreate copies
	 * it into newCardId when no "newcard_id" extra was given.
	 */
	private long vibrateState = -1;

	private String cardNumber = "";

	/**
	 * singleBody and body are message texts that can be appended after a '|' separator in the
	 * stored memo, which separates the user's note from the message text.
	 */
	private String singleBody = "";

	private String body = "";

	private String bankIdExtra = "";

	String bankNameExtra = "";

	TextView dateText = null;

	int repeatDayValue = -1;

	/**
	 * The prev* fields record the date the wheels were initialised with in setupWheelPicker.
	 */
	String prevYearText = "";

	int prevMonth = -1;

	String prevDayText = "";

	Uri ringtoneUri = null;

	String pendingText = null;

	/**
	 * The "card_id" extra. When it is -1, submitAlarm inserts a new card before creating an alarm
	 * for styles 0, 1 or 3.
	 */
	private Long cardIdValue = -1L;

	/**
	 * On the edit path, makes submitAlarm insert a card built from billBean or bankNameExtra
	 * before saving.
	 */
	private boolean needAddCard = false;

	private BillRecord billBean = null;

	/**
	 * A card id to store on edit when needAddCard is false. onCreate falls back to the row's own
	 * vibrate value, so an edit keeps its existing card.
	 */
	private long newCardId = -1;

	/**
	 * In updateAlarm's monthly branch, an empty memo is only written while this is true. While it
	 * is false, a non-empty memo gets "|" plus singleBody appended when singleBody is set.
	 */
	private boolean needSave = true;

	/**
	 * Taken from the "messager" extra and may be null. notifyMessenger sends this activity through
	 * it.
	 */
	Messenger messenger = null;

	private PaybackAlarmReceiver payBackReceiver = null;

	SharedPreferences prefs = null;

	/**
	 * A single listener shared by all clickable rows and the save button. onCreate gives each view
	 * a distinct tag ("repay", "settime", "advancetime", "settitle", "music", "save"); the bank
	 * item gets no tag.
	 */
	private View.OnClickListener clickListener = new AlarmSettingsClickListener(this);

	/**
	 * Sets shouldSave on the given activity and returns true unconditionally.
	 */
	static boolean markShouldSave(loadsetActivity activity) {
		activity.shouldSave = true;
		return true;
	}

	static void notifyMessenger(loadsetActivity activity) {
		// A pooled Message whose obj is the activity itself; nothing is sent when messenger is
		// null.
		Message message = Message.obtain();
		message.obj = activity;
		try {
			if (activity.messenger != null) {
				activity.messenger.send(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogWriter.log(Log.ERROR, "loadsetActivity",
					StackTraces.stackTraceToString(e), false);
		}
	}

	/**
	 * Returns the trigger time in local time with seconds and milliseconds cleared. For TYPE_DATE,
	 * daysofmonth is a yyyy-MM-dd date and time is "HH:mm", so a date string with "09:30" gives
	 * that day at 09:30:00.000. SimpleDateFormat is lenient by default, so a day of "00" rolls
	 * back to the last day of the previous month. Callers rely on this when the advance equals the
	 * due day. The method returns 0 for an unknown type or an unparsable spec.
	 */
	public static long computeAlarmTime(int alarmtype, String daysofmonth,
			String time) {
		SimpleDateFormat sdf = new SimpleDateFormat();

		Calendar c = Calendar.getInstance();

		long now = System.currentTimeMillis();
		// On a parse error the calendar keeps whatever was set before the failure. If the date
		// itself fails, that is the current moment, so the method never throws.
		try {
			if (TYPE_DATE == alarmtype) {
				sdf.applyPattern("yyyy-MM-dd");
				c.setTimeInMillis(sdf.parse(daysofmonth).getTime());
			}
			sdf.applyPattern("HH:mm");
			Date timeOfDay = sdf.parse(time);
			c.set(Calendar.HOUR_OF_DAY, timeOfDay.getHours());
			c.set(Calendar.MINUTE, timeOfDay.getMinutes());
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
		} catch (Exception e) {
			LogWriter.printLog(Log.WARN, TAG, "日期格式化异常");
			e.printStackTrace();
		}

		long alarmTime = 0;
		if (TYPE_DATE == alarmtype) {
			alarmTime = c.getTimeInMillis();
		} else if (TYPE_WEEKLY == alarmtype) {

			// md[0] holds months and md[1] holds days. If parseDaySpec fails before allocating,
			// either array is null and the result stays 0.
			long[][] md = parseDaySpec(daysofmonth);
			long[] months = md[0];
			long[] days = md[1];
			if (days != null && months != null) {
				for (long tempMonth : months) {
					// Months are 1-based in the spec, so 1 becomes Calendar.JANUARY (0).
					c.set(Calendar.MONTH, (int) (tempMonth - 1));

					for (long temp : days) {
						c.set(Calendar.DATE, (int) (temp));

						long candidate = c.getTimeInMillis();
						boolean nextYearFlag;
						// A candidate that is not after now is pushed one year ahead. For example,
						// month 1 day 10 that has already passed this year yields day 10 of next
						// year.
						if (candidate <= now) {
							c.add(Calendar.YEAR, 1);
							candidate = c.getTimeInMillis();
							nextYearFlag = true;
						} else {
							nextYearFlag = false;
						}
						// Restores the year so the next month/day pair starts from the current
						// year again instead of compounding the +1.
						if (nextYearFlag)
							c.add(Calendar.YEAR, -1);

						// Keeps the earliest candidate across all month/day pairs; 0 acts as "none
						// yet".
						if (0l != alarmTime) {
							candidate = Math.min(candidate, alarmTime);
						}
						alarmTime = candidate;
					}
				}
			}
		}
		return alarmTime;
	}

	/**
	 * Returns the next time, not before now, that falls advanceDays before `day` of a month at
	 * hour:minute, and mutates the passed calendar. If c's day already exceeds `day`, it moves one
	 * month on. A day larger than the month's length is clamped, so 31 in a 30-day month becomes
	 * 30. For example, with now on the 14th at 11:00, day 15, 10:00 and advance 2, the 13th at
	 * 10:00 is past, so the retry yields the 13th of next month at 10:00.
	 */
	public static long nextOccurrence(Calendar c, int day, int hour,
			int minute, int advanceDays) {
		while (true) {
			if (c.get(Calendar.DATE) > day) {
				c.add(Calendar.MONTH, 1);
			}

			if (day > c.getActualMaximum(Calendar.DATE)) {
				c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
			} else {
				c.set(Calendar.DATE, day);
			}

			c.set(Calendar.HOUR_OF_DAY, hour);
			c.set(Calendar.MINUTE, minute);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			// The advance is applied after the month is chosen, so it can cross into the previous
			// month, for example day 1 with advance 2.
			c.add(Calendar.DATE, -advanceDays);

			Calendar now = Calendar.getInstance();
			if (!c.before(now)) {
				return c.getTimeInMillis();
			}
			// already past: retry from the same moment one month later
			now.add(Calendar.MONTH, 1);
			c = now;
		}
	}

	/**
	 * Looks up the title of a ringtone whose internal audio "_data" equals the URI string. If no
	 * row matches, getString throws before the ringtone fields change. onCreate and
	 * onActivityResult both catch that exception.
	 */
	private String getRingtoneTitle(Uri uri) {
		// Queries the internal audio store with the URI bound as a selection argument. The cursor
		// is closed in finally even when getString throws.
		Cursor cursor = getContentResolver().query(
				MediaStore.Audio.Media.INTERNAL_CONTENT_URI, null, "_data = ? ",
				new String[] { String.valueOf(uri) }, null);
		try {
			int titleIndex = cursor.getColumnIndex("title");
			cursor.moveToFirst();
			String title = cursor.getString(titleIndex);
			ringtoneUriString = String.valueOf(uri);
			ringtoneUri = Uri.parse(ringtoneUriString);
			return title;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Builds a warning dialog from the shared layout with a "do not remind again" checkbox. The
	 * checkbox is handed to LoadsetOkAction and the activity to LoadsetDismissListener, which
	 * handle the OK press and the dismissal.
	 */
	static void showRingWarningDialog(loadsetActivity activity, Context context) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.dlg_alert_sendmsg, null);
		// Sets padding and the fixed warning text shown in the dialog body.
		layout.setPadding(12, 8, 10, 0);
		((TextView) layout.findViewById(R.id.textview))
				.setText("\u4e0b\u5217\u60c5\u51b5\u8fd8\u6b3e\u95f9\u949f\u53ef\u80fd\u4e0d\u4f1a\u54cd\u94c3:\n1\u3001\u5173\u673a\uff1b\n2\u3001\u9759\u97f3\u6a21\u5f0f\uff1b\n3\u3001\u95f9\u949f\u88ab\u5b89\u5168\u8f6f\u4ef6\u6e05\u7406\u3002\n(\u5982\u88ab\u6e05\u7406\u8bf7\u5c06\u94f6\u4fe1\u5b9d\u52a0\u5165\u5230\u5b89\u5168\u8f6f\u4ef6\u767d\u540d\u5355\uff0c\u5e76\u91cd\u65b0\u8bbe\u7f6e\u95f9\u949f)");
		CheckBox noRemind = (CheckBox) layout.findViewById(R.id.checkBox1);
		noRemind.setText("不再提醒");
		// the layout's other box, noalertcheckbox_sendsms, is the SMS confirm's
		layout.findViewById(R.id.noalertcheckbox_sendsms).setVisibility(View.GONE);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(layout);
		builder.setTitle(context.getString(R.string.wenxin));
		builder.setPositiveButton(R.string.ok, new LoadsetOkAction(
				activity, noRemind));
		AlertDialog dialog = builder.create();
		dialog.setOnDismissListener(new LoadsetDismissListener(activity));
		dialog.show();
	}

	/**
	 * Rewrites the row alarmId from the current choices and stores cardId in the "vibrate" column.
	 * Values the user did not touch fall back to the saved* fields. It returns true without
	 * writing when shouldSave is false.
	 */
	private boolean updateAlarm(long cardId) {
		boolean saved = false;
		if (shouldSave) {
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int now_month = c.get(Calendar.MONTH) + 1;
			ContentValues values = new ContentValues();
			// For custom dates the chosen triple is stored as is. parseInt needs yearValue and
			// dayValue to be set, which onCreate and setupWheelPicker do on this path.
			if (isCustomDate) {
				values.put("year", Integer.parseInt(this.yearValue));
				values.put("month", monthValue);
				values.put("date", Integer.parseInt(dayValue));
			} else {
				values.put("year", year);
				values.put("month", now_month);
				if (!tempDaysOfMonth.equals("-1")) {
					tempDaysOfMonth.equals("0");
				}
				values.put("date", selectedDay);
			}
			// An empty bankIdValue means no bank was picked in this session, so the stored bank id
			// is kept.
			if (!bankIdValue.equals("")) {
				values.put("bankid", Integer.parseInt(bankIdValue));
			} else {
				values.put("bankid", savedBankId);
			}
			// -1 means the time was never chosen. An SMS change defaults to 10:00, and a normal
			// edit keeps the stored hour and minute.
			if (hourValue != -1) {
				values.put("hour", hourValue);
			} else if (isSmsChange) {
				values.put("hour", 10);
			} else {
				values.put("hour", savedHour);
			}
			if (minuteValue != -1) {
				values.put("minutes", minuteValue);
			} else if (isSmsChange) {
				values.put("minutes", 0);
			} else {
				values.put("minutes", savedMinute);
			}
			values.put("enabled", 1);
			values.put("daysofmonth", String.valueOf(selectedDay));
			values.put("alarmtime", alarmTime);
			// This type and tempdaysofmonth pair is what onCreate reads back to set isCustomDate.
			// Type 1 with "-1" reopens as a custom date; anything else reopens as monthly.
			if (isSmsChange) {
				values.put("tempdaysofmonth", "-1");
				values.put("type", 1);
			} else if (alarmType != 0 && isCustomDate) {
				values.put("tempdaysofmonth", "-1");
				values.put("type", 1);
			} else {
				values.put("tempdaysofmonth", "0");
				values.put("type", 0);
			}
			values.put("advancetime", advanceOption);
			String defaultTitle = getString(R.string.no_title);
			// The placeholder title is stored as an empty message. onCreate shows no_title again
			// when the stored message is "".
			if (messageText.getText().toString().equals(defaultTitle)) {
				values.put("message", "");
			} else {
				values.put("message", messageText.getText().toString());
			}
			// Memo layout for custom dates is "note|text", where the SMS path supplies body and a
			// normal edit keeps the text after the stored memo's '|'. Monthly rows store just the
			// note, or "note|singleBody" when needSave is false.
			String memoText = memoInput.getText().toString().trim();
			if (memoText.equals("")) {
				if (isCustomDate) {
					if (isSmsChange) {
						if (StringUtil.isNotEmpty(body)) {
							values.put("memo", "|" + body);
						} else {
							values.put("memo", "|");
						}
						LogWriter.printLog(Log.INFO, "loadsetActivity", "---1---");
					} else {
						// Custom-date rows store memo as "user text|message body". This needs
						// savedMemo to contain '|'. The negative limit keeps trailing empty
						// strings, so "abc|" yields two elements.
						values.put("memo", "|" + savedMemo.split("\\|", -1)[1]);
						LogWriter.printLog(Log.INFO, "loadsetActivity", "---2---");
					}
				} else {
					if (needSave) {
						values.put("memo", "");
					}
					LogWriter.printLog(Log.INFO, "loadsetActivity", "---3---");
				}
			} else if (isCustomDate) {
				if (isSmsChange) {
					if (StringUtil.isNotEmpty(body)) {
						values.put("memo", memoText + "|" + body);
					} else {
						values.put("memo", memoText + "|");
					}
					LogWriter.printLog(Log.INFO, "loadsetActivity", "---4---");
				} else {
					values.put("memo",
							memoText + "|" + savedMemo.split("\\|", -1)[1]);
					LogWriter.printLog(Log.INFO, "loadsetActivity", "---5---");
				}
			} else {
				if (!needSave) {
					if (StringUtil.isNotEmpty(singleBody)) {
						values.put("memo", memoText + "|" + singleBody);
					} else {
						values.put("memo", memoText);
					}
				} else {
					values.put("memo", memoText);
				}
				LogWriter.printLog(Log.INFO, "loadsetActivity", "---6---");
			}
			if (!bankNameValue.equals("")) {
				values.put("bankname", bankNameValue);
			} else {
				values.put("bankname", bankName);
			}
			// The card id is kept in the "vibrate" column. onCreate reads it back into
			// vibrateState.
			values.put("vibrate", cardId);
			values.put("alert", ringtoneUriString);
			int updated = getContentResolver().update(
					ContentUris.withAppendedId(AlarmContract.CONTENT_URI,
							alarmId), values, null, null);
			// The change broadcast is sent whatever count update returns.
			broadcastAlarmChange();
			if (updated != -1) {
				saved = true;
			}
		} else {
			saved = true;
		}
		return saved;
	}

	/**
	 * Compares only hours and minutes of "HH:mm" with the current clock time. An equal minute
	 * counts as passed: at 10:00, "10:00" gives true and "10:01" gives false.
	 */
	public static boolean isTimePassed(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat();
		sdf.applyPattern("HH:mm");
		Date date = null;
		try {
			date = sdf.parse(time);
		} catch (ParseException e) {
			LogWriter.printLog(Log.WARN, TAG, e.toString());
			e.printStackTrace();
		}
		Date now = new Date();
		return now.getHours() > date.getHours() ? true
				: now.getHours() == date.getHours() ? now.getMinutes() >= date
						.getMinutes() : false;
	}

	// spec format: "month,month,...|day,day,..."
	private static long[][] parseDaySpec(String spec) {
		// For example, "1,7|15" gives {{1,7},{15}}. A failure before allocation leaves both arrays
		// null, and a bad number mid-loop leaves zeros after it.
		long[][] result = new long[2][];
		try {
			String[] parts = spec.split("\\|");
			String[] monthParts = parts[0].split(",");
			String[] dayParts = parts[1].split(",");
			result[0] = new long[monthParts.length];
			result[1] = new long[dayParts.length];
			int index = 0;
			for (String part : monthParts) {
				result[0][index] = Long.valueOf(part);
				index++;
			}
			index = 0;
			for (String part : dayParts) {
				result[1][index] = Long.valueOf(part);
				index++;
			}
		} catch (Exception e) {
			LogWriter.printLog(Log.WARN, TAG, e.toString());
			e.printStackTrace();
		}
		return result;
	}

	private void broadcastAlarmChange() {
		// An implicit broadcast with the custom action "clock action"; no data or extras are
		// attached.
		Intent updateintent = new Intent("clock action");
		loadsetActivity.this.sendBroadcast(updateintent);
	}

	/**
	 * Registers an hourly repeating RTC_WAKEUP alarm starting at alarmTime. It targets
	 * alarmreceiver with alarmId as the request code. FLAG_UPDATE_CURRENT replaces the extras of
	 * an existing matching PendingIntent instead of creating a second one.
	 */
	private void scheduleAlarm(String playmode) {
		Intent intent = new Intent(loadsetActivity.this, alarmreceiver.class);
		intent.setAction("com.zalrorix.dallanex.clock.repeating");
		intent.putExtra("playmode", playmode);
		intent.putExtra("id", String.valueOf(alarmId));
		if (ringtoneUriString.equals(savedAlertUri)) {
			intent.putExtra("music", savedAlertUri);
		} else {
			intent.putExtra("music", ringtoneUriString);
		}
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		PendingIntent alarmprogramaction = PendingIntent.getBroadcast(
				loadsetActivity.this, alarmId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		am.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime,
				AlarmManager.INTERVAL_HOUR, alarmprogramaction);
	}

	/**
	 * Validates nothing itself. It formats the chosen time, computes alarmTime and saves. Styles
	 * 0, 1 and 3 insert a new row and schedule it, and any other style updates alarmId through
	 * updateAlarm and reschedules. It returns false when the update or insert reports failure, and
	 * true otherwise after clearing busy.
	 */
	final boolean submitAlarm() {
		int previousMonthDay = -1;
		memoValue = memoInput.getText().toString().trim();
		String time;
		String month;
		// Zero-padding gives "HH:mm" for computeAlarmTime, so hour 9 and minute 5 become "09:05".
		if (styleCode != 0 && styleCode != 1 && styleCode != 3) {
			if (this.isSmsChange) {
				String hour_value = "";
				if (hourValue >= 10) {
					hour_value = String.valueOf(hourValue);
				} else {
					hour_value = "0" + String.valueOf(hourValue);
				}
				String minute_value = "";
				if (minuteValue >= 10) {
					minute_value = String.valueOf(minuteValue);
				} else {
					minute_value = "0" + String.valueOf(minuteValue);
				}
				time = hour_value + ":" + minute_value;
				month = null;
			} else {
				String hour_value = "";

				// -1 means the time was never picked. The saved value is written back into
				// hourValue and minuteValue because the later nextOccurrence calls read those
				// fields, not the string.
				if (hourValue == -1) {
					if (savedHour >= 10) {
						hour_value = String.valueOf(savedHour);
					} else {
						hour_value = "0" + String.valueOf(savedHour);
					}
					hourValue = savedHour;
				} else {
					if (hourValue >= 10) {
						hour_value = String.valueOf(hourValue);
					} else {
						hour_value = "0" + String.valueOf(hourValue);
					}

				}
				String minute_value = "";
				if (minuteValue == -1) {
					if (savedMinute >= 10) {
						minute_value = String.valueOf(savedMinute);
					} else {
						minute_value = "0" + String.valueOf(savedMinute);
					}
					minuteValue = savedMinute;
				} else {
					if (minuteValue >= 10) {
						minute_value = String.valueOf(minuteValue);
					} else {
						minute_value = "0" + String.valueOf(minuteValue);
					}
				}
				time = hour_value + ":" + minute_value;
				month = null;
			}
		} else {
			String hour_value = "";
			if (hourValue >= 10) {
				hour_value = String.valueOf(hourValue);
			} else {
				hour_value = "0" + String.valueOf(hourValue);
			}
			String minute_value = "";
			if (minuteValue >= 10) {
				minute_value = String.valueOf(minuteValue);
			} else {
				minute_value = "0" + String.valueOf(minuteValue);
			}

			time = hour_value + ":" + minute_value;
			// Only styleCode 3 has its own date, so only it needs a padded month for the
			// yyyy-MM-dd string.
			if (styleCode == 3) {
				if (monthValue < 10) {
					month = "0" + String.valueOf(this.monthValue);
				} else {
					month = String.valueOf(monthValue);
				}
			} else {
				month = null;
			}
		}

		if (styleCode != 0 && styleCode != 1 && styleCode != 3) {
			// editing an existing alarm
			long cId = -1l;
			if (needAddCard) {
				LogWriter.printLog(Log.INFO, "loadsetActivity", "reset");
				// Inserts a card marked with from 256 and flag 1. Its fields come from the bill
				// record when one was passed; otherwise the bank id is looked up from
				// bankNameExtra. An exception is logged, and saving continues with cId -1.
				try {
					CardDao.getInstance();
					CardBean cardBean = new CardBean();
					if (billBean != null) {
						cardBean.setCardNumber(billBean.getBankId());
						cardBean.setIssuer(billBean.getCardNumber());
					} else {
						if (StringUtil.isNotEmpty(bankNameExtra)) {
							BankMgr.getInstance();
							cardBean.setCardNumber(BankMgr.lookupBank(
									bankNameExtra).getBankId());
						}
						cardBean.setIssuer("");
					}
					if (StringUtil.isNotEmpty(bankNameExtra)) {
						cardBean.setHolderName(bankNameExtra);
					}
					cardBean.setFrom(256);
					cardBean.setFlag(1);
					cId = CardDao.insertCard(cardBean);
				} catch (Exception e) {
					e.printStackTrace();
					LogWriter.log(Log.ERROR, "loadsetActivity",
							StackTraces.stackTraceToString(e), false);
				}
			} else if (newCardId != -1) {
				cId = newCardId;
			}

			String year = "";
			String monthText = "";
			int reminderDay;
			// The reminder day is the due day minus the advance. For example, due day 20 with
			// advance 2 gives 18, and due day 2 with advance 3 gives -1, which is handled by the
			// last branch.
			if (isCustomDate) {
				reminderDay = Integer.parseInt(dayValue) - advanceOption;
				year = this.yearValue;
				monthText = String.valueOf(monthValue);
			} else {
				reminderDay = selectedDay - advanceOption;
			}
			// Monthly rows are dated in the current month; nextOccurrence later moves the trigger
			// forward when needed.
			int nowMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
			String paddedMonth;
			if (isCustomDate) {
				if (Integer.parseInt(monthText) < 10) {
					paddedMonth = "0" + monthText;
				} else {
					paddedMonth = monthText;
				}
			} else if (nowMonth < 10) {
				paddedMonth = "0" + String.valueOf(nowMonth);
			} else {
				paddedMonth = String.valueOf(nowMonth);
			}

			if (reminderDay > 0) {
				if (isSmsChange) {
					String day = "";
					if (reminderDay >= 10) {
						day = String.valueOf(reminderDay);
					} else {
						day = "0" + String.valueOf(reminderDay);
					}
					alarmTime = computeAlarmTime(TYPE_DATE, year + "-"
							+ paddedMonth + "-" + day, time);
				} else if (alarmType != 0) {
					String day = "";
					if (reminderDay >= 10) {
						day = String.valueOf(reminderDay);
					} else {
						day = "0" + String.valueOf(reminderDay);
					}
					if (isCustomDate) {
						alarmTime = computeAlarmTime(TYPE_DATE, year + "-"
								+ paddedMonth + "-" + day, time);
					} else {
						alarmTime = nextOccurrence(Calendar.getInstance(),
								selectedDay, hourValue, minuteValue,
								advanceOption);
					}
				} else {
					alarmTime = nextOccurrence(Calendar.getInstance(),
							selectedDay, hourValue, minuteValue, advanceOption);
				}
			} else if (reminderDay == 0) {
				if (isSmsChange || isCustomDate) {
					alarmTime = computeAlarmTime(TYPE_DATE, year + "-"
							+ paddedMonth + "-00", time);
				} else {
					alarmTime = nextOccurrence(Calendar.getInstance(),
							selectedDay, hourValue, minuteValue, advanceOption);
				}
			} else {
				// A negative reminder day counts back from the end of the previous month. For
				// example, due month 3 day 2 with advance 3 gives -1; in a non-leap year month 2
				// has 28 days, so the result is day 27 of month 2. Month 1 wraps to month 12 of
				// the previous year.
				if (isCustomDate) {
					int previousMonth = Integer.parseInt(monthText) - 1;
					if (previousMonth <= 0) {
						previousMonth = 12;
						year = String.valueOf(Integer.parseInt(year) - 1);
					}
					if (previousMonth < 10) {
						paddedMonth = "0" + String.valueOf(previousMonth);
					} else {
						paddedMonth = String.valueOf(previousMonth);
					}
					// count the remaining days back from the end of the previous month
					Calendar previous = Calendar.getInstance();
					previous.clear();
					previous.set(Integer.parseInt(year), previousMonth - 1, 1);
					previousMonthDay = previous
							.getActualMaximum(Calendar.DAY_OF_MONTH)
							+ reminderDay;
				}
				if (isSmsChange) {
					String day = "";
					if (previousMonthDay >= 10) {
						day = String.valueOf(previousMonthDay);
					} else {
						day = "0" + String.valueOf(previousMonthDay);
					}
					alarmTime = computeAlarmTime(TYPE_DATE, year + "-"
							+ paddedMonth + "-" + day, time);
				} else if (alarmType != 0) {
					String day = "";
					if (previousMonthDay >= 10) {
						day = String.valueOf(previousMonthDay);
					} else {
						day = "0" + String.valueOf(previousMonthDay);
					}
					if (isCustomDate) {
						alarmTime = computeAlarmTime(TYPE_DATE, year + "-"
								+ paddedMonth + "-" + day, time);
					} else {
						alarmTime = nextOccurrence(Calendar.getInstance(),
								selectedDay, hourValue, minuteValue,
								advanceOption);
					}
				} else {
					alarmTime = nextOccurrence(Calendar.getInstance(),
							selectedDay, hourValue, minuteValue, advanceOption);
				}
			}

			// The row is written first; on failure the method returns before touching
			// AlarmManager. The old pending broadcast is cancelled and a new one is registered
			// with the fresh alarmTime. The playmode extra marks one-date alarms as "simple" and
			// monthly ones as "repeat".
			if (isSmsChange) {
				if (alarmType == 0) {
					if (!updateAlarm(cId)) {
						return false;
					}
					cancelAlarm("repeat");
					scheduleAlarm("simple");
				} else {
					if (!updateAlarm(cId)) {
						return false;
					}
					cancelAlarm("simple");
					scheduleAlarm("simple");
				}
			} else if (alarmType == 0) {
				if (!updateAlarm(cId)) {
					return false;
				}
				cancelAlarm("repeat");
				scheduleAlarm("repeat");
			} else {
				if (!updateAlarm(cId)) {
					return false;
				}
				cancelAlarm("simple");
				if (isCustomDate) {
					scheduleAlarm("simple");
				} else {
					scheduleAlarm("repeat");
				}
			}
		} else {
			LogWriter.printLog(Log.INFO, TAG, ">>>>>>>>>>>>>>>>>enter");
			long cId = -1l;
			// A new alarm needs a card. When "card_id" was not passed, one is inserted from the
			// chosen bank and card number. If that fails, a toast is shown and saving continues
			// with cId -1.
			if (cardIdValue == -1) {
				try {
					CardDao.getInstance();
					CardBean cardBean = new CardBean();
					cardBean.setCardNumber(this.bankIdValue);
					cardBean.setHolderName(this.bankNameValue);
					if (StringUtil.isEmpty(cardNumber)) {
						cardBean.setIssuer("");
					} else {
						cardBean.setIssuer(cardNumber);
					}
					cardBean.setFrom(256);
					cardBean.setFlag(1);
					cId = CardDao.insertCard(cardBean);

				} catch (Exception e) {
					Toast.makeText(loadsetActivity.this, "保存卡失败，请重试",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
					LogWriter.log(Log.ERROR, loadsetActivity.class
							.getSimpleName(),
							StackTraces.stackTraceToString(e), false);
				}
				LogWriter.printLog(Log.INFO, TAG, "cardId:" + String.valueOf(cId));
			} else {
				cId = cardIdValue;
			}

			int reminderDay = 0;
			// styleCode 3 counts from its own due day; the monthly styles use selectedDay.
			if (styleCode == 3) {
				reminderDay = Integer.parseInt(dayValue) - advanceOption;
			} else {
				reminderDay = selectedDay - advanceOption;
			}

			if (reminderDay > 0) {
				if (styleCode == 3) {
					String day = "";
					if (reminderDay >= 10) {
						day = String.valueOf(reminderDay);
					} else {
						day = "0" + String.valueOf(reminderDay);

					}
					alarmTime = computeAlarmTime(TYPE_DATE, this.yearValue
							+ "-" + month + "-" + day, time);
				} else {
					alarmTime = nextOccurrence(Calendar.getInstance(),
							selectedDay, hourValue, minuteValue, advanceOption);
				}

			} else if (reminderDay == 0) {
				if (styleCode == 3) {
					alarmTime = computeAlarmTime(TYPE_DATE, this.yearValue
							+ "-" + month + "-00", time);
				} else {
					alarmTime = nextOccurrence(Calendar.getInstance(),
							selectedDay, hourValue, minuteValue, advanceOption);
				}

			} else {
				int reminderMonth = monthValue;
				String reminderYear = this.yearValue;
				if (styleCode == 3) {
					// The reminder month and year are locals, so the row inserted below keeps the
					// due month and year. A January date wraps to December of the previous year.
					reminderMonth -= 1;
					if (reminderMonth <= 0) {
						reminderMonth = 12;
						reminderYear = String.valueOf(Integer
								.parseInt(reminderYear) - 1);
					}
					// Adds the length of the reminder month with the Gregorian leap rule. For
					// example, due month 5 day 1 with advance 2 gives -1; the previous month 4 has
					// 30 days, so the result is day 29.
					if (reminderMonth == 1 || reminderMonth == 3 || reminderMonth == 5
							|| reminderMonth == 7 || reminderMonth == 8
							|| reminderMonth == 10 || reminderMonth == 12) {
						reminderDay += 31;
					} else if (reminderMonth == 6 || reminderMonth == 4
							|| reminderMonth == 9 || reminderMonth == 11) {
						reminderDay += 30;
					} else {
						if (Integer.parseInt(reminderYear) % 4 == 0
								&& Integer.parseInt(reminderYear) % 100 != 0
								|| Integer.parseInt(reminderYear) % 400 == 0) {
							reminderDay += 29;
						} else {
							reminderDay += 28;
						}
					}
				} else {
					// Monthly styles ignore this day value because nextOccurrence applies the
					// advance itself.
					reminderDay = -1;
				}

				if (styleCode == 3) {
					if (reminderMonth < 10) {
						month = "0" + String.valueOf(reminderMonth);
					} else {
						month = String.valueOf(reminderMonth);
					}
				}

				if (styleCode == 3) {
					String day = "";
					if (reminderDay >= 10) {
						day = String.valueOf(reminderDay);
					} else {
						day = "0" + String.valueOf(reminderDay);

					}
					alarmTime = computeAlarmTime(TYPE_DATE, reminderYear
							+ "-" + month + "-" + day, time);
				} else {
					alarmTime = nextOccurrence(Calendar.getInstance(),
							selectedDay, hourValue, minuteValue, advanceOption);
				}
			}
			if (shouldSave) {
				Calendar c = Calendar.getInstance();
				int year = c.get(Calendar.YEAR);
				int now_month = c.get(Calendar.MONTH) + 1;
				ContentValues values = new ContentValues();
				// styleCode 3 stores the due date with type 1 and tempdaysofmonth "-1", so
				// onCreate later reopens it as a custom date. Its memo is "note|extraNote", the
				// same "note|text" layout updateAlarm preserves.
				if (styleCode == 3) {
					values.put("year", Integer.parseInt(this.yearValue));
					values.put("month", monthValue);
					values.put("date", Integer.parseInt(dayValue));
					values.put("type", 1);
					values.put("memo", memoValue + "|" + extraNote);
					values.put("tempdaysofmonth", "-1");
				} else {
					values.put("year", year);
					values.put("month", now_month);
					values.put("date", selectedDay);
					values.put("type", 0);
					values.put("memo", memoValue);
					values.put("tempdaysofmonth", "0");
				}
				values.put("hour", hourValue);
				values.put("minutes", minuteValue);
				values.put("enabled", 1);
				values.put("daysofmonth", String.valueOf(selectedDay));
				values.put("alarmtime", alarmTime);
				values.put("advancetime", advanceOption);
				values.put("message", messageValue);
				// parseInt requires bankIdValue to be set. It comes from the bank extras, from the
				// bank picker result or from extraBankId.
				values.put("bankid", Integer.parseInt(bankIdValue));
				values.put("bankname", bankNameValue);
				values.put("vibrate", cId);
				values.put("alert", ringtoneUriString);
				Uri uri = getContentResolver().insert(
						AlarmContract.CONTENT_URI, values);

				// The new row id is read from the second path segment of the returned URI. It is
				// used both as the "id" extra and as the request code, the role alarmId plays on
				// edits.
				int loadLine = Integer.parseInt(uri.getPathSegments().get(1));
				if (loadLine == -1) {
					return false;
				} else {
					broadcastAlarmChange();
					// New alarms are registered like scheduleAlarm does: "simple" for a fixed date
					// and "repeat" for a monthly day, repeating every hour from alarmTime.
					if (styleCode == 3) {
						Intent intent = new Intent(loadsetActivity.this,
								alarmreceiver.class);
						intent.setAction("com.zalrorix.dallanex.clock.repeating");
						intent.putExtra("playmode", "simple");
						intent.putExtra("id", String.valueOf(loadLine));
						intent.putExtra("music", ringtoneUriString);
						AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
						PendingIntent alarmprogramaction = PendingIntent
								.getBroadcast(loadsetActivity.this, loadLine,
										intent,
										PendingIntent.FLAG_UPDATE_CURRENT);
						am.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime,
								AlarmManager.INTERVAL_HOUR, alarmprogramaction);
					} else {
						Intent intent = new Intent(loadsetActivity.this,
								alarmreceiver.class);
						intent.setAction("com.zalrorix.dallanex.clock.repeating");
						intent.putExtra("playmode", "repeat");
						intent.putExtra("id", String.valueOf(loadLine));
						intent.putExtra("music", ringtoneUriString);
						AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
						PendingIntent alarmprogramaction = PendingIntent
								.getBroadcast(loadsetActivity.this, loadLine,
										intent,
										PendingIntent.FLAG_UPDATE_CURRENT);
						am.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime,
								AlarmManager.INTERVAL_HOUR, alarmprogramaction);
						LogWriter.printLog(Log.INFO, "hcl", "set id :" + loadLine);
					}
				}
			}
		}

		// After creating an alarm (styles 0, 1 or 3), ActivityDialog is launched while the stored
		// market-times value is still 0. This check runs even when shouldSave skipped the insert.
		if ((styleCode == 0 || styleCode == 1 || styleCode == 3)
				&& PreferencesManager.getLong(
						PreferencesManager.marketTimesKey(), 0l) == 0) {

			Intent dialogIntent = new Intent();
			dialogIntent.setClassName(getPackageName(),
					ActivityDialog.class.getName());
			dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			startActivity(dialogIntent);

		}
		// busy is cleared only on this successful path; the false returns above leave it
		// unchanged.
		busy = false;
		return true;
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_ALARM;
	}

	@Override
	public final String buildContent(ContentBuilder builder) {
		// Returns null, adding nothing to the collected content.
		return null;
	}

	/**
	 * Rebuilds the same action, component and request code (alarmId) as scheduleAlarm.
	 * PendingIntent matching ignores extras, so the playmode and music passed here do not change
	 * which registration is cancelled.
	 */
	public final void cancelAlarm(String playmode) {
		Intent intent = new Intent(loadsetActivity.this, alarmreceiver.class);
		intent.setAction("com.zalrorix.dallanex.clock.repeating");
		intent.putExtra("playmode", playmode);
		intent.putExtra("id", String.valueOf(alarmId));
		intent.putExtra("music", savedAlertUri);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		PendingIntent alarmprogramaction = PendingIntent
				.getBroadcast(loadsetActivity.this, alarmId, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(alarmprogramaction);
	}

	/**
	 * The string parameter shadows the int styleCode field. Monthly styles get a single 1–31 day
	 * wheel, where item index is day minus 1, so 14 means day 15. Other styles get year, month and
	 * day wheels seeded from the stored, SMS or extra date. Each branch also writes the shown date
	 * back into the choice fields.
	 */
	public final void setupWheelPicker(String styleCode,
			RelativeLayout messageLayout) {

		if (styleCode.equals(STYLE_LOAD) || styleCode.equals(STYLE_CARD)
				|| styleCode.equals(STYLE_SET)) {
			WheelView day = (WheelView) messageLayout
					.findViewById(R.id.loaddaypiker);
			day.setRange(new NumericRange(1, 31));
			day.setCurrentItem(14);
			day.setCyclic(true);
			// When editing, the wheel shows selectedDay unless it is still the default 15, in
			// which case savedDay is shown. The chosen value is then read back from the wheel
			// text.
			if (styleCode.equals(STYLE_SET)) {
				if (selectedDay != 15) {
					day.setCurrentItem(selectedDay - 1);
				} else {
					day.setCurrentItem(savedDay - 1);
				}
				selectedDay = Integer.parseInt(day.getItemText(day
						.getCurrentItem()));
				repeatDayValue = selectedDay;
			} else {
				// For new monthly alarms the wheel stays on day 15 until the date label differs
				// from the placeholder "设置还款日期".
				if (!dateText.getText().toString().trim().equals("设置还款日期")) {
					day.setCurrentItem(selectedDay - 1);
				}
				selectedDay = Integer.parseInt(day.getItemText(day
						.getCurrentItem()));
				repeatDayValue = selectedDay;
			}
			day.addChangingListener(new HourChangeListener(
					loadsetActivity.this, day));
			day.addScrollingListener(new HourScrollListener(
					loadsetActivity.this, day));
		} else {

			WheelView year = (WheelView) messageLayout
					.findViewById(R.id.give_save_year);
			// The year wheel spans 1970–2035; month and day wheels are indexed from 0, so item
			// index is the value minus 1.
			year.setRange(new NumericRange(1970, 2035));
			year.setLabel("年");
			year.setCyclic(true);

			WheelView month = (WheelView) messageLayout
					.findViewById(R.id.give_save_month);
			month.setRange(new NumericRange(1, 12));
			month.setLabel("月");
			month.setCyclic(true);

			WheelView day = (WheelView) messageLayout
					.findViewById(R.id.give_save_day);
			day.setRange(new NumericRange(1, 31));
			day.setLabel("日");
			day.setCyclic(true);

			if (isCustomDate) {
				if (this.isSmsChange) {
					year.setCurrentItem(wheelYearInit + 10);
					month.setCurrentItem(wheelMonthInit - 1);
					// The day wheel range is narrowed to the month. Month 2 gets 1–29 or 1–28
					// depending on ClockDateUtil.isLeapYear of the shown year, and 1–30 is used
					// when ClockDateUtil.isThirtyDayMonth holds for the shown month.
					if (Integer.parseInt(month.getItemText(month
							.getCurrentItem())) == 2) {
						if (ClockDateUtil.isLeapYear(Integer.parseInt(year
								.getItemText(year.getCurrentItem())))) {
							day.setRange(new NumericRange(1, 29));
						} else {
							day.setRange(new NumericRange(1, 28));

						}

					} else if (ClockDateUtil.isThirtyDayMonth(Integer.parseInt(month
							.getItemText(month.getCurrentItem())))) {
						day.setRange(new NumericRange(1, 30));
					}
					// A dayValue already set by onCreate wins over the initial wheel day;
					// otherwise the wheel's initial day becomes dayValue.
					if (!dayValue.equals("")) {
						int temp = Integer.parseInt(dayValue);
						day.setCurrentItem(temp - 1);
						dayValue = String.valueOf(temp);
					} else {
						day.setCurrentItem(wheelDayInit - 1);
						dayValue = String.valueOf(wheelDayInit);
					}
					yearValue = String.valueOf(wheelYearInit);
					monthValue = wheelMonthInit;
					// The prev* fields record the starting date shown on the wheels.
					prevYearText = yearValue;
					prevDayText = dayValue;
					prevMonth = monthValue;
				} else {
					year.setCurrentItem(savedYear + 10);
					month.setCurrentItem(savedMonth - 1);

					if (Integer.parseInt(month.getItemText(month
							.getCurrentItem())) == 2) {
						if (ClockDateUtil.isLeapYear(Integer.parseInt(year.getItemText(year
								.getCurrentItem())))) {
							day.setRange(new NumericRange(1, 29));
						}else{
							day.setRange(new NumericRange(1, 28));
						}

					} else if (ClockDateUtil.isThirtyDayMonth(Integer.parseInt(month.getItemText(month
                            .getCurrentItem())))) {
                        day.setRange(new NumericRange(1, 30));
                    }


					if (!dayValue.equals("")) {
						int temp = Integer.parseInt(dayValue);
						day.setCurrentItem(temp - 1);
						dayValue = String.valueOf(temp);
					} else {
						day.setCurrentItem(savedDay - 1);
						dayValue = String.valueOf(savedDay);
					}
					yearValue = String.valueOf(savedYear);
					monthValue = savedMonth;
					prevYearText = yearValue;
					prevDayText = dayValue;
					prevMonth = monthValue;
				}

			} else {

				year.setCurrentItem(extraYear + 10);
				month.setCurrentItem(extraMonth - 1);
				if (Integer.parseInt(month.getItemText(month
						.getCurrentItem())) == 2) {
					if (ClockDateUtil.isLeapYear(Integer.parseInt(year.getItemText(year
							.getCurrentItem())))) {
						day.setRange(new NumericRange(1, 29));
					}else{
						day.setRange(new NumericRange(1, 28));
					}

				} else if (ClockDateUtil.isThirtyDayMonth(Integer.parseInt(month.getItemText(month
                        .getCurrentItem())))) {
                    day.setRange(new NumericRange(1, 30));
                }

				day.setCurrentItem(extraDate - 1);
				yearValue = String.valueOf(extraYear);

				dayValue = String.valueOf(extraDate);
				monthValue = extraMonth;
				prevYearText = yearValue;
				prevDayText = dayValue;
				prevMonth = monthValue;
			}

			// The year and month scroll listeners also receive the day wheel. The day wheel gets
			// both a scrolling and a changing listener.
			YearScrollListener scrollListener = new YearScrollListener(
					loadsetActivity.this, year, day);
			MonthScrollListener monthScrollListener = new MonthScrollListener(
					loadsetActivity.this, month, day);
			OptionScrollListener optionScrollListener = new OptionScrollListener(
					loadsetActivity.this, day);
			OptionChangeListener optionChangeListener = new OptionChangeListener(
					loadsetActivity.this, day);

			year.addScrollingListener(scrollListener);
			month.addScrollingListener(monthScrollListener);
			day.addScrollingListener(optionScrollListener);
			day.addChangingListener(optionChangeListener);

		}

	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_ALARM_DETAIL;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// busy is cleared for any returned result, including cancelled pickers with no data.
		busy = false;

		if(data!=null){
			// Result code 1000 carries the picked bank. Its id and name replace the current choice
			// and the bank label.
			if (resultCode == 1000) {
				busy = false;
				bankIdValue = data.getStringExtra("bankid");
				bankNameValue = data.getStringExtra("bankname");
				((TextView) findViewById(R.id.selectbankitem)).setText(bankNameValue);
			}
			// Result code 220 carries the ringtone choice in "myuri". An empty string means
			// silent, the settings URI means the default ringtone, and any other value is looked
			// up for its title. A missing value falls back to the default.
			if (resultCode == 220) {
				String uriUserChoice = data.getExtras().getString("myuri");
				if(uriUserChoice!=null){
					if (uriUserChoice.equals("")) {
						ringtoneText.setText("静音");
						ringtoneUriString = "";
						ringtoneUri = Uri.parse(ringtoneUriString);
					} else if (uriUserChoice
							.equals("content://settings/system/ringtone")) {
						ringtoneUri = Uri.parse("content://settings/system/ringtone");
						ringtoneUriString = uriUserChoice;
						ringtoneText.setText("默认铃声");
					} else {
						String ret = "";
						ringtoneUri = Uri.parse(uriUserChoice);
						try {
							ret = getRingtoneTitle(ringtoneUri);
						} catch (Exception e) {
							// No title found: the choice is kept and only the label stays as it was.
							ringtoneUriString = uriUserChoice;
							LogWriter.printLog(Log.WARN, TAG, e.toString());
						}
						// ret is still empty when the title lookup threw, so the previous label is
						// kept while the new URI is stored.
						if (!ret.equals("")) {
							ringtoneText.setText(ret);
						}
					}
				}else{
					ringtoneText.setText("默认铃声");
					ringtoneUriString = "content://settings/system/ringtone";
					ringtoneUri = Uri.parse(ringtoneUriString);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppState.currentActivity = this;
		setContentView(R.layout.loadset);

		// prefs is loaded here; no other method shown reads it.
		prefs = this.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
		ringtoneUri = Uri.parse(ringtoneUriString);

		Intent intent = getIntent();

		styleValue = intent.getStringExtra("style");
		this.clockNote = intent.getStringExtra("clock_note");
		cardNumber = intent.getStringExtra("card_number");
		body = intent.getStringExtra("body");
		needAddCard = intent.getBooleanExtra("needaddcard", false);
		billBean = (BillRecord) intent.getSerializableExtra("MyMoneyBillBean");

		newCardId = intent.getLongExtra("newcard_id", -1);
		needSave = intent.getBooleanExtra("needsave", true);

		singleBody = intent.getStringExtra("singlebody");

		messenger = (Messenger) intent.getParcelableExtra("messager");

		// The smsstyle launch does not take bank extras here; styleCode 3 reads its bank
		// separately into extraBankName and extraBankId.
		if (!styleValue.equals(STYLE_SMS)) {
			bankIdExtra = intent.getStringExtra("bankid");
			bankNameExtra = intent.getStringExtra("bankname");
		}
		cardIdValue = intent.getLongExtra("card_id", -1);

		memoInput = (EditText) findViewById(R.id.memoedittext);
		ringtoneText = (TextView) findViewById(R.id.ringtonetext);
		dateText = (TextView) findViewById(R.id.datetext);

		if (!styleValue.equals("")) {
			if (styleValue.equals(STYLE_LOAD)) {
				styleCode = 0;
				messageValue = getString(R.string.bank_clock_default_title3);
				hourValue = 10;
				minuteValue = 0;
			} else if (styleValue.equals(STYLE_CARD)) {
				styleCode = 1;
				messageValue = getString(R.string.bank_clock_default_title3);
				hourValue = 10;
				minuteValue = 0;
			} else if (styleValue.equals(STYLE_SET)) {
				styleCode = 2;
				String id = intent.getStringExtra("alarm_id");
				isSmsChange = intent.getBooleanExtra("change_sms", false);
				LogWriter.printLog(Log.INFO, TAG, String.valueOf(isSmsChange));
				// Editing requires an "alarm_id" extra that parses as an int; it keys both the row
				// query and the PendingIntent request code.
				alarmId = Integer.parseInt(id);

				Cursor c = getContentResolver().query(
						ContentUris.withAppendedId(AlarmContract.CONTENT_URI,
								alarmId), AlarmContract.COLUMNS, null, null,
						null);
				// The URI addresses a single row, so the loop normally runs once; if it runs more
				// than once, the last row's values remain.
				if (c != null) {
					if (c.getCount() > 0) {
						if (c.moveToFirst()) {
							do {
								savedDay = c.getInt(c.getColumnIndex("date"));
								savedAdvanceDays = c.getInt(c
										.getColumnIndex("advancetime"));
								savedHour = c.getInt(c.getColumnIndex("hour"));

								savedYear = c.getInt(c.getColumnIndex("year"));
								savedMonth = c.getInt(c.getColumnIndex("month"));

								savedMinute = c.getInt(c
										.getColumnIndex("minutes"));
								bankName = c.getString(c
										.getColumnIndex("bankname"));
								savedMessage = c.getString(c
										.getColumnIndex("message"));
								savedMemo = c.getString(c.getColumnIndex("memo"));
								// A null memo becomes "" so the later split("|") calls always
								// operate on a string.
								savedMemo = savedMemo == null ? ""
										: savedMemo;
								savedAlertUri = c.getString(c
										.getColumnIndex("alert"));
								alarmType = c.getInt(c.getColumnIndex("type"));
								savedBankId = c.getInt(c.getColumnIndex("bankid"));
								tempDaysOfMonth = c.getString(c
										.getColumnIndex("tempdaysofmonth"));
								savedMessageText = c.getString(c
										.getColumnIndex("message"));
								vibrateState = c.getLong(c
										.getColumnIndex("vibrate"));
							} while (c.moveToNext());
						}
					}
				}
				c.close();
				messageValue = savedMessageText;

				// Custom-date editing is chosen for a stored type 1 row with "-1", or for any SMS
				// change. For an SMS change, the date extras win when "year" is present; otherwise
				// the stored date is used. wheel*Init keep that date for the pickers.
				if ((this.alarmType == 1 && tempDaysOfMonth.equals("-1"))
						|| this.isSmsChange) {
					isCustomDate = true;
					if (isSmsChange) {
						int Year = intent.getIntExtra("year", -1);
						int Month = intent.getIntExtra("month", -1);
						int Day = intent.getIntExtra("date", -1);
						if (Year != -1) {
							dateText.setText(String.valueOf(Year) + "年"
									+ String.valueOf(Month) + "月"
									+ String.valueOf(Day) + "日");
							dayValue = String.valueOf(Day);
							yearValue = String.valueOf(Year);
							monthValue = Month;
						} else {
							dateText.setText(String.valueOf(savedYear) + "年"
									+ String.valueOf(savedMonth) + "月"
									+ String.valueOf(savedDay) + "日");
							dayValue = String.valueOf(savedDay);
							yearValue = String.valueOf(savedYear);
							monthValue = savedMonth;
						}
						wheelYearInit = Integer.parseInt(yearValue);
						wheelMonthInit = monthValue;
						wheelDayInit = Integer.parseInt(dayValue);

					} else {
						dateText.setText(String.valueOf(savedYear) + "年"
								+ String.valueOf(savedMonth) + "月"
								+ String.valueOf(savedDay) + "日");
						dayValue = String.valueOf(savedDay);
						yearValue = String.valueOf(savedYear);
						monthValue = savedMonth;
					}
				} else if (tempDaysOfMonth.equals("0")) {
					dateText.setText("每月" + String.valueOf(savedDay) + "日");
					selectedDay = savedDay;
				}

				else {
					dateText.setText("每月" + String.valueOf(savedDay) + "日");
					selectedDay = savedDay;
				}

			} else {
				// Any other non-empty style is a new fixed-date alarm. It defaults to 10:00, and
				// its date, bank and note come from the extras.
				styleCode = 3;

				hourValue = 10;
				minuteValue = 0;

				this.extraYear = intent.getIntExtra("year", -1);
				this.extraMonth = intent.getIntExtra("month", -1);
				this.extraDate = intent.getIntExtra("date", -1);
				this.extraBankName = intent.getStringExtra("bankname");
				this.extraBankId = intent.getIntExtra("bankid", -1);
				this.extraNote = intent.getStringExtra("note");

				messageValue = this.extraBankName
						+ getString(R.string.bank_clock_default_title3);
				dateText.setText(String.valueOf(this.extraYear) + "年"
						+ String.valueOf(this.extraMonth) + "月"
						+ String.valueOf(this.extraDate) + "日");
				yearValue = String.valueOf(this.extraYear);
				monthValue = this.extraMonth;
				dayValue = String.valueOf(this.extraDate);
			}
		}

		View header = findViewById(R.id.uniontitlelayoutall1);
		backButton = (Button) header.findViewById(R.id.backbutton);
		backButton.setOnClickListener(new LoadsetCancelAction(this));

		TextView title = (TextView) header.findViewById(R.id.bankreminder);
		title.setVisibility(View.VISIBLE);
		title.setText(getString(R.string.bank_clock_default_title5));

		// The header's right button is the delete action. It is visible only when editing an
		// existing alarm without change_sms.
		deleteButton = (Button) header.findViewById(R.id.ok);
		if (styleCode == 2) {
			deleteButton
					.setBackgroundResource(R.drawable.huanlian_delete_match);
		} else {
			deleteButton.setVisibility(View.INVISIBLE);
		}
		if (isSmsChange) {
			deleteButton.setVisibility(View.INVISIBLE);
		}
		deleteButton.setOnClickListener(new DeleteAlarmListener(this));

		timeText = (TextView) findViewById(R.id.timeTextvalue);
		timeText.setText("10:00");

		advanceText = (TextView) findViewById(R.id.advancetimeTextvalue);

		messageText = (TextView) findViewById(R.id.messagetext);

		// For new alarms of styles 0 and 1, bank extras that are both non-empty preselect the bank
		// and build the default title from its name.
		if ((styleCode == 0 || styleCode == 1) && bankIdExtra != null
				&& bankNameExtra != null && !bankIdExtra.equals("")
				&& !bankNameExtra.equals("")) {
			bankIdValue = bankIdExtra;
			bankNameValue = bankNameExtra;
			messageText.setText(bankNameValue
					+ getString(R.string.bank_clock_default_title3));
			messageValue = messageText.getText().toString();
		}

		if (styleCode == 2) {
			if (isSmsChange) {
				// An SMS change resets the time to 10:00 with no advance and titles the alarm from
				// the stored bank name.
				timeText.setText("10:00");
				hourValue = 10;
				minuteValue = 0;
				advanceOption = 0;
				advanceText.setText("不提前");
				messageText.setText(bankName
						+ getString(R.string.bank_clock_default_title3));
			} else {
				// Only the minute is zero-padded here, so hour 9 and minute 5 show as "9:05".
				String hour_value = String.valueOf(savedHour);
				int minute = savedMinute;
				String minute_value = "";
				if (minute >= 10) {
					minute_value = String.valueOf(minute);
				} else {
					minute_value = "0" + String.valueOf(minute);
				}
				timeText.setText(hour_value + ":" + minute_value);

				// Stored advances map to options 0–2, and any other value is shown and kept as 3.
				int advance = savedAdvanceDays;
				if (advance == 0) {
					advanceOption = 0;
					advanceText.setText("不提前");
				} else if (advance == 1) {
					advanceOption = 1;
					advanceText.setText("提前一天");
				} else if (advance == 2) {
					advanceOption = 2;
					advanceText.setText("提前两天");
				} else {
					advanceOption = 3;
					advanceText.setText("提前三天");
				}
				String message = savedMessage;
				if (message.equals(""))
					messageText.setText(R.string.no_title);
				else {
					messageText.setText(message);
				}
			}
			if (isCustomDate) {
				if (this.isSmsChange) {
					memoInput.setText("");
				} else {
					// For custom dates the memo box shows only the note before '|'. A leading
					// empty part or the literal "null" leaves the box unchanged.
					if (savedMemo.split("\\|", -1)[0].equals("")) {
						memoInput.setText("");
					} else if (StringUtil.isNotEmpty(savedMemo.split("\\|")[0])
							&& !savedMemo.split("\\|")[0].equals("null")) {
						memoInput.setText(savedMemo.split("\\|")[0]);
					}
				}
			} else {
				if (StringUtil.isEmpty(savedMemo)) {
					memoInput.setText("");
				} else if (StringUtil.isNotEmpty(savedMemo)
						&& !savedMemo.equals("null")) {
					memoInput.setText(savedMemo);
				}
			}
			if (clockNote != null && !clockNote.equals("")) {
				memoInput.setHint(clockNote);
			}
			if (!this.isSmsChange) {
				// The ringtone label comes from the stored alert: null means the default ringtone,
				// "" means silent, and any other value is looked up by its media URI. If the
				// lookup throws, the stored URI is kept and the label shows "默认铃声".
				try {
					if (savedAlertUri == null) {
						ringtoneUriString = "content://settings/system/ringtone";
						ringtoneUri = Uri.parse(ringtoneUriString);
						ringtoneText.setText("默认铃声");
					} else if (savedAlertUri.length() > 0) {
						final String ringTitle = getRingtoneTitle(Uri
								.parse(savedAlertUri));
						ringtoneText.setText(ringTitle);
					} else {
						ringtoneText.setText("静音");
						ringtoneUriString = "";
						ringtoneUri = Uri.parse(ringtoneUriString);
					}

				} catch (Exception e) {
					ringtoneUriString = savedAlertUri;
					ringtoneUri = Uri.parse(ringtoneUriString);
					ringtoneText.setText("默认铃声");
					LogWriter.printLog(Log.WARN, TAG, "获取默认铃声为null");
					e.printStackTrace();
				}
			}else{
				ringtoneUriString = "content://settings/system/ringtone";
				ringtoneUri = Uri.parse(ringtoneUriString);
				ringtoneText.setText("默认铃声");
			}
			// Without a "newcard_id" extra, the edit keeps the card id stored in the row's vibrate
			// column.
			if (newCardId == -1) {
				newCardId = vibrateState;
			}
		} else if (styleCode == 3) {
			messageText.setText(this.extraBankName
					+ getString(R.string.bank_clock_default_title3));
			timeText.setText("10:00");
			bankIdValue = String.valueOf(this.extraBankId);
			bankNameValue = this.extraBankName;
			hourValue = 10;
			minuteValue = 0;
			if (clockNote != null && !clockNote.equals("")) {
				memoInput.setHint(clockNote);
			}
		}

		// Each row gets the shared clickListener and a string tag that identifies it.
		RelativeLayout repay = (RelativeLayout) findViewById(R.id.repayitem);
		repay.setOnClickListener(clickListener);
		repay.setTag("repay");

		RelativeLayout settime = (RelativeLayout) findViewById(R.id.settimeitem);
		settime.setOnClickListener(clickListener);
		settime.setTag("settime");

		RelativeLayout dday = (RelativeLayout) findViewById(R.id.ddayitem);
		dday.setOnClickListener(clickListener);
		dday.setTag("advancetime");

		RelativeLayout settitle = (RelativeLayout) findViewById(R.id.settitleitem);
		settitle.setOnClickListener(clickListener);
		settitle.setTag("settitle");
		RelativeLayout setringtone = (RelativeLayout) findViewById(R.id.setringtoneitem);
		setringtone.setOnClickListener(clickListener);
		setringtone.setTag("music");

		TextView selectBank = (TextView) findViewById(R.id.selectbankitem);
		// An alarm opened for editing has its bank in bankName, as the save falls back to it.
		selectBank.setText(StringUtil.isNotEmpty(bankNameValue) ? bankNameValue : bankName);
		selectBank.setOnClickListener(clickListener);

		Button saveAction = (Button) findViewById(R.id.swipetip);
		saveAction.setOnClickListener(clickListener);
		saveAction.setTag("save");

		// Registered for the "paybackalarm" action for the activity's lifetime; onDestroy
		// unregisters it.
		payBackReceiver = new PaybackAlarmReceiver(this, (byte) 0);
		IntentFilter filter = new IntentFilter();
		filter.addAction("paybackalarm");

		registerReceiver(payBackReceiver, filter);

	}

	@Override
	public void onDestroy() {
		if (payBackReceiver != null) {
			unregisterReceiver(payBackReceiver);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The search key only clears busy and reports the event as not handled; every other key
		// goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			busy = false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the umeng analytics session for this screen; onResume starts it again.
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	public void onResume() {
		MobclickAgent.onResume(getApplicationContext());
		// Re-marks this screen as the current activity whenever it returns to the foreground.
		AppState.currentActivity = this;
		super.onResume();

	}
}
