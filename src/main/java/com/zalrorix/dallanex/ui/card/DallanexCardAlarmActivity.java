/*
 * Shows and edits one card's repayment reminder and keeps its AlarmManager alarm in step with the
 * edits. onCreate reads the type, cardid, cardreal and visaBillInfo extras and loads the card
 * through CardDao. It then works out the next repay date and day count for the countdown,
 * snapshots hour, minute, repeat mode, clock state and ringtone, and binds one of two layouts
 * chosen by alarmType. onActivityResult writes a picked ringtone or repay day straight to CardDao
 * and the CardBean. On leaving, saveAndClose turns the toggle into a clock state and calls
 * updateAlarmIfChanged, which compares against the snapshot and computes triggerTime; only after
 * that does it call the cancel and schedule methods, so scheduling there reads the trigger time
 * just computed.
 */
package com.zalrorix.dallanex.ui.card;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.clockwidget.NumericWheelAdapter;
import com.zalrorix.dallanex.clockwidget.WheelView;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.receiver.DallanexReceiver;
import com.zalrorix.dallanex.receiver.alarmreceiver;
import com.zalrorix.dallanex.ui.util.AlarmScheduler;
import com.zalrorix.dallanex.ui.util.DateUtil;

import java.util.Calendar;

/**
 * 
 * 管理卡--信用卡账单提醒
 * 
 */
public class DallanexCardAlarmActivity extends YXBGeneralActivity {
	/**
	 * Read from the cardreal extra, default 1. A value of 0 loads the card by its numeric id,
	 * skips the snapshot of original values, and makes updateAlarmIfChanged return false.
	 */
	int cardReal;
	LinearLayout backButton;

	Context context;
	private TextView titleView;
	private View headerView;

	private TextView tvCountText;
	private LinearLayout countLayout;

	private TextView tvCountValue;

	private TextView tvTomorrowHint;
	TextView tvDayValue;
	/**
	 * Repay year, month and day of the current bill, filled in onCreate; they stay 0 when the
	 * type-1 bill lookup returns null. For cardReal 0 the day is fixed at 20 and the month comes
	 * from the card's bill date month.
	 */
	private int billYear;
	private int billMonth;
	private int billDay;
	/**
	 * Day count shown beside the countdown text; never negative, since both onCreate paths take
	 * Math.abs. For cardReal 0 it is the distance from day 20 to AppState.tabIndex, e.g. tabIndex
	 * 12 gives 8.
	 */
	private int billAmount;
	private TextView tvRingtoneValue;
	private LinearLayout weekLayout;
	private LinearLayout onceLayout;

	private ImageButton repeatArrow;
	private TextView tvSubValue;
	private TextView tvVibrateValue;
	private TextView tvRemindLabel;
	CustomDialog dialogA;
	CustomDialog dialogB;
	TextView tvDeleteButton;
	TextView tvSaveButton;
	View loanBellView, loanStatusView, loanDateView, loanTimeView, loanEarlyDaysView;
	View billBellView, billEarlyDaysView, billStatusView, billTimeView, changeStatusView;
	View visaWrongDateLayout, doNotRemindLayout;

	/**
	 * From the type extra, default 1; replaced by the card's flag for cardReal 0. Value 2 selects
	 * the layout with the detail value row and no countdown; every other value uses the countdown
	 * layout.
	 */
	private int alarmType;
	/**
	 * Day snapshot that updateAlarmIfChanged compares with DateUtil.resolveDayOffset of the card's
	 * bill and repay dates. Type 1 takes the bill's repay day, other types the repay date passed
	 * twice through DateUtil.normalizeDay.
	 */
	int originalDay;
	TextView tvDetail;
	TextView tvDetailValue;
	TextView tvTimeValue;
	private TextView tvTitleValue;
	ToggleButton repeatToggle;
	RelativeLayout rowRepeat;
	RelativeLayout rowSnooze;
	RelativeLayout rowRingtone;
	RelativeLayout rowVibrate;
	RelativeLayout rowOption;
	RelativeLayout repeatRow;
	RelativeLayout rowLabel;
	RelativeLayout rowVolume;
	RelativeLayout rowTimeout;
	/**
	 * Row found by dallanex_alarm_remind_row; only the type-2 branch of setRowsEnabled enables or
	 * disables it.
	 */
	RelativeLayout SettingDialogHelper;

	/**
	 * 信用卡闹钟model
	 */
	CardBean alarmInfo;
	/**
	 * Card id from the cardid extra; it must parse as an int wherever it becomes a lookup key or a
	 * PendingIntent request code.
	 */
	String cardId;
	/**
	 * Current bill from MyMoneyManager.updateCurrentBill, set only for type 1 in onCreate and
	 * again after a repay day is picked; updateAlarmIfChanged reads its repay date when the card's
	 * flag is 1.
	 */
	BillPeriod billInfo;

	boolean isEnabledFlag = false;
	/**
	 * alarm time & date
	 */
	int defaultDay = 20;
	/**
	 * Stays -1 until setupDayWheel copies the wheel's day into it.
	 */
	int selectedDay = -1;
	/**
	 * Ringtone setting as stored on the card: this system URI is shown as the default tone and an
	 * empty string as 静音.
	 */
	private String ringtoneUriString = "content://settings/system/ringtone";
	Uri ringtoneUri = null;

	/**
	 * Cleared at the start of every onActivityResult.
	 */
	boolean skipResult = false;

	/**
	 * Mirrors the card's clock advance days and goes to AlarmScheduler.computeTriggerTime;
	 * onCreate labels values 0 to 3 with the alarm_repeat_* strings.
	 */
	int repeatMode = 2;

	/**
	 * Reminder time, 10:00 until onCreate parses the card's ring time.
	 */
	int alarmHour = 10;
	int alarmMinute = 0;

	/**
	 * Mirror of the card's clock state: 0 when the repeat toggle is checked, which also enables
	 * the rows, and 1 when it is not.
	 */
	int soundMode = 0;
	/**
	 * Optional visaBillInfo extra; when present, picking a repay day copies the month part of its
	 * bill period into the card.
	 */
	private BillPeriod visaBill = null;
	private Handler handler = new CardAlarmHandler(this);
	/**
	 * Epoch milliseconds of the first firing, written by updateAlarmIfChanged and read by
	 * scheduleRepeatingAlarm.
	 */
	private long triggerTime;
	/**
	 * Values captured in onCreate for a card with an id and cardReal not 0; updateAlarmIfChanged
	 * compares the live fields against them.
	 */
	private int originalHour;
	private int originalMinute;
	private int originalRepeatMode;
	private int originalSound;
	private String originalMusic;
	/**
	 * One listener shared by the back button, the save and delete buttons and every settings row.
	 */
	private DataCollectViewClickListener clickListener = new CardAlarmTracker(this);

	/**
	 * Builds the tip dialog; its confirm text dismisses it through DialogDismissClickListener and
	 * a touch outside cancels it.
	 */
	static void showTipDialog(DallanexCardAlarmActivity activity) {
		CustomDialog dialog = new CustomDialog(activity, R.layout.dallanex_card_alarm_tip_dialog);
		((TextView) dialog.findViewById(R.id.dallanex_card_alarm_tip_confirm_id))
				.setOnClickListener(new DialogDismissClickListener(activity, dialog));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Looks the URI up in the internal audio store by matching its string form against the _data
	 * column, and returns the first row's title or an empty string when nothing matches. It also
	 * stores the URI as the current ringtoneUriString and ringtoneUri, so calling it only to get a
	 * label still changes what is held as selected.
	 */
	private String queryRingtoneTitle(Uri uri) {

		Cursor mCursor = getContentResolver().query(
				MediaStore.Audio.Media.INTERNAL_CONTENT_URI, null,
				"_data = ? ", new String[] { String.valueOf(uri) }, null);
		int indexColumn = mCursor.getColumnIndex("title");
		String title = "";
		if (mCursor.moveToFirst()) {
			title = mCursor.getString(indexColumn);
		}
		ringtoneUriString = String.valueOf(uri);
		ringtoneUri = Uri.parse(ringtoneUriString);
		mCursor.close();

		return title;
	}

	/**
	 * Maps a stored ringtone string to its label: null or empty gives 静音, the system ringtone URI
	 * gives 默认铃声, and anything else goes through queryRingtoneTitle, which may return an empty
	 * title.
	 */
	private String getRingtoneName(String path) {

		if ((path == null) || (path == "") || (path.length() == 0)) {
			return "静音";
		}
		if (path.equals("content://settings/system/ringtone")) {
			return "默认铃声";
		} else {
			Uri uri = Uri.parse(path);
			return queryRingtoneTitle(uri);
		}

	}

	/**
	 * Sets up the repeat toggle and its arrow from the card's clock state and hooks up the
	 * listeners. Clock state 0 checks the toggle, aligns its text left and uses the f4_2 image;
	 * any other state unchecks it, aligns the text right and uses f4_1. The arrow is anchored to
	 * the week toggle on type 2 and to the repeat toggle otherwise.
	 */
	private void bindRepeatRow(final RelativeLayout row,
			final ToggleButton toggle, final ImageButton arrow) {
		// The toggle is disabled for a card whose MCardReal is 0.
		if (alarmInfo.getMCardReal() == 0) {
			toggle.setEnabled(false);
		} else {
			toggle.setEnabled(true);
		}
		// The arrow's existing params are changed in place and set back so the new alignment rules
		// take effect in the layout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) arrow.getLayoutParams();

		if (alarmInfo.getClockState() == 0) {
			if (alarmType == 2) {
				params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.dallanex_card_alarm_week_id);
			} else {
				params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.dallanex_card_alarm_alert_repeat_id_toggle);
			}
			params.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
			arrow.setLayoutParams(params);
			arrow.setImageResource(R.drawable.f4_2);
			toggle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			toggle.setChecked(true);
		} else {
			if (alarmType == 2) {
				params.addRule(RelativeLayout.ALIGN_LEFT, R.id.dallanex_card_alarm_week_id);
			} else {
				params.addRule(RelativeLayout.ALIGN_LEFT, R.id.dallanex_card_alarm_alert_repeat_id_toggle);
			}
			params.addRule(RelativeLayout.ALIGN_RIGHT, RelativeLayout.TRUE);
			arrow.setLayoutParams(params);
			arrow.setImageResource(R.drawable.f4_1);
			toggle.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			toggle.setChecked(false);
		}

		// The switch listener gets alarmType, cardId and cardReal as they are now, so this must
		// run after onCreate has read the extras; row and arrow share one click listener, so a tap
		// on either goes to the same handler.
		toggle.setOnCheckedChangeListener(new CardSwitchListener(context, toggle, arrow,
				alarmType, cardId, cardReal, handler));
		DemoCardToggleClickListener onClickListener = new DemoCardToggleClickListener(
				this, toggle);
		arrow.setOnClickListener(onClickListener);
		row.setOnClickListener(onClickListener);

	}

	/**
	 * Colours the value texts black when enabled and tv_gray_en when not, and enables or disables
	 * the rows of the current layout. Only the type-2 branch touches tvDetailValue and tvSubValue,
	 * which are found only for that layout; the other branch handles the snooze, vibrate and
	 * ringtone rows.
	 */
	void setRowsEnabled(boolean enable) {
		if (enable == true) {
			tvVibrateValue.setTextColor(getResources().getColor(
					R.color.black));
			tvTimeValue.setTextColor(getResources().getColor(
					R.color.black));
			tvDetail.setTextColor(getResources().getColor(
					R.color.black));
			tvTitleValue.setTextColor(getResources().getColor(
					R.color.black));
			tvRingtoneValue.setTextColor(getResources().getColor(
					R.color.black));
			tvRemindLabel.setTextColor(getResources().getColor(R.color.black));

			if (alarmType == 2) {
				this.SettingDialogHelper.setEnabled(true);
				this.rowLabel.setEnabled(true);
				rowTimeout.setEnabled(true);
				rowVolume.setEnabled(true);
				tvDetailValue.setTextColor(getResources().getColor(R.color.black));
				tvSubValue.setTextColor(getResources().getColor(R.color.black));
			} else {
				this.rowSnooze.setEnabled(true);
				this.rowVibrate.setEnabled(true);
				this.rowRingtone.setEnabled(true);
			}
		}

		else {
			tvVibrateValue.setTextColor(getResources().getColor(
					R.color.tv_gray_en));
			tvTimeValue.setTextColor(getResources().getColor(
					R.color.tv_gray_en));
			tvDetail.setTextColor(getResources().getColor(
					R.color.tv_gray_en));
			tvTitleValue.setTextColor(getResources().getColor(
					R.color.tv_gray_en));
			tvRingtoneValue.setTextColor(getResources().getColor(
					R.color.tv_gray_en));
			tvRemindLabel.setTextColor(getResources().getColor(R.color.tv_gray_en));

			if (alarmType == 2) {
				this.SettingDialogHelper.setEnabled(false);
				this.rowLabel.setEnabled(false);
				rowTimeout.setEnabled(false);
				rowVolume.setEnabled(false);
				tvDetailValue.setTextColor(getResources().getColor(R.color.tv_gray_en));
				tvSubValue.setTextColor(getResources().getColor(R.color.tv_gray_en));
			} else {
				this.rowSnooze.setEnabled(false);
				this.rowVibrate.setEnabled(false);
				this.rowRingtone.setEnabled(false);
			}

		}
	}

	/**
	 * Returns true only for a real card whose repeat mode, day, time, sound state or ringtone
	 * differs from the values captured in onCreate. In that case it also recomputes triggerTime
	 * and broadcasts "clock action". A demo card (cardReal 0) always yields false.
	 */
	final boolean updateAlarmIfChanged() {
		boolean i = false;
		// Empty branch: the result stays false, so nothing is recomputed or broadcast.
		if (cardReal == 0) {

		} else if (originalRepeatMode != repeatMode
						|| originalDay != DateUtil.resolveDayOffset(
								alarmInfo.getBillDate(),
								alarmInfo.getRepayDate())
						|| originalHour != alarmHour
						|| originalMinute != alarmMinute
						|| originalSound != soundMode 
						|| !originalMusic.equals(alarmInfo.getClockRingBell())) {

			// Year, month and day as strings, parsed into ints for AlarmScheduler.
			String nextRepaymentString[] = new String[3];

			// Flag 1 splits the bill's repay date on "-" into its three parts; a null or dash-free
			// date uses AppState.currentYear, AppState.selectedIndex plus one and the resolved day
			// offset instead. Other flags use AppState.selectedIndex without the plus one, and
			// defaultDay.
			if (alarmInfo.getFlag() == 1) {
				String date = billInfo.getRepayDate();
				if (date != null && date.contains("-")) {
					nextRepaymentString = date.split("-");
				} else {
					nextRepaymentString[0] = String
							.valueOf(AppState.currentYear);
					nextRepaymentString[1] = String
							.valueOf(AppState.selectedIndex + 1);
					nextRepaymentString[2] = String.valueOf(DateUtil
							.resolveDayOffset(alarmInfo.getBillDate(),
									alarmInfo.getRepayDate()));
				}

			} else {
				nextRepaymentString[0] = String.valueOf(AppState.currentYear);
				nextRepaymentString[1] = String.valueOf(AppState.selectedIndex);
				nextRepaymentString[2] = String.valueOf(defaultDay);
			}
			// Computed from the current Calendar with the chosen date, hour, minute and
			// repeatMode.
			triggerTime = AlarmScheduler.computeTriggerTime(
					Calendar.getInstance(),
					Integer.parseInt(nextRepaymentString[0]),
					Integer.parseInt(nextRepaymentString[1]),
					Integer.parseInt(nextRepaymentString[2]), alarmHour,
					alarmMinute, repeatMode);
			// Broadcasts the "clock action" intent before reporting the change.
			sendBroadcast(new Intent("clock action"));
			i = true;
		}
		return i;
	}
	
	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_CARD_MANAGER;
	}

	/**
	 * Always returns null, so this page supplies no content.
	 */
	@Override
	public final String buildContent(ContentBuilder contentBuilder) {
		return null;
	}

	/**
	 * The wheel offers days 1 to 28, so every choice exists in every month. Item index i shows day
	 * i+1 followed by 日. A repay date of 25 selects index 24 and sets defaultDay to 25. A repay
	 * date of 0 or less falls back to defaultDay-1, which is 19 while defaultDay is still 20.
	 */
	public final void setupDayWheel(LinearLayout view) {
		final WheelView day = (WheelView) view.findViewById(R.id.day);
		day.setRange(new NumericWheelAdapter(1, 28));
		// Item 15 is only a starting position before refresh; the call after refresh sets the real
		// day.
		day.setCurrentItem(15);
		day.setCyclic(true);
		day.refresh();
		day.setCurrentItem(defaultDay == 20 && alarmInfo.getRepayDate() > 0 ? alarmInfo
				.getRepayDate() - 1 : defaultDay - 1);
		String dayText = day.getItemText(day.getCurrentItem());
		// Drops the one trailing character of the item text before parsing, so defaultDay holds
		// the day number actually shown.
		defaultDay = Integer.parseInt(dayText.substring(0, dayText.length() - 1));
		selectedDay = defaultDay;
		// The change and scroll listeners receive this activity and the wheel.
		day.addChangeListener(new AlarmWheelChangeListener(this, day));
		day.addScrollListener(new AlarmWheelScrollListener(this, day));
	}

	/**
	 * Rebuilds the same broadcast intent and request code that scheduleRepeatingAlarm uses, so
	 * AlarmManager.cancel matches this card's pending alarm. PendingIntent matching ignores
	 * extras, so the music extra need not equal the one that was scheduled; cardid must parse as
	 * an int.
	 */
	public final void cancelRepeatingAlarm(String repeatFlag, String cardid) {

		Intent intent = new Intent(context, alarmreceiver.class);{
		intent.setAction("com.zalrorix.dallanex.clock.repeating");
		intent.putExtra("playmode", repeatFlag);
		intent.putExtra("id", cardid);
		intent.putExtra("music", alarmInfo.getClockRingBell());
		AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		mgr.cancel(PendingIntent.getBroadcast(context,
				Integer.parseInt(cardid), intent, PendingIntent.FLAG_UPDATE_CURRENT));
		}
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_ALARM_ALERT;
	}

	/**
	 * Relies on triggerTime having been set by updateAlarmIfChanged. onKeyDown calls this only
	 * after that method has returned true.
	 */
	public final void scheduleRepeatingAlarm(String repeatFlag, String cardid) {
		Intent intent = new Intent(context, alarmreceiver.class);
		{
		intent.setAction("com.zalrorix.dallanex.clock.repeating");
		intent.putExtra("playmode", repeatFlag);
		intent.putExtra("id", cardid);
		intent.putExtra("music", alarmInfo.getClockRingBell());
		AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// The request code is the numeric card id, so each card gets its own pending alarm. cardid
		// must parse as an int, or this throws NumberFormatException. FLAG_UPDATE_CURRENT gives a
		// matching pending intent these extras.
		PendingIntent sender = PendingIntent.getBroadcast(context,
				Integer.parseInt(cardid), intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Clears the receiver's static alarmsScheduled flag before scheduling.
		DallanexReceiver.alarmsScheduled = false;
		// Fires first at triggerTime, in epoch milliseconds for RTC_WAKEUP, then every hour.
		mgr.setRepeating(
				AlarmManager.RTC_WAKEUP, 
				triggerTime, 
				AlarmManager.INTERVAL_HOUR,
				sender);

		}
	}

	/**
	 * Handles two results: resultCode 220 carries a picked ringtone in the myuri extra, and
	 * requestCode 6 carries a repay day in the result extra. Each is checked on its own, so both
	 * can run in one call, and only when data is non-null.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		skipResult = false;

		if (data != null) {
			if (resultCode == 220) {
				Bundle bundle = data.getExtras(); 
				String uri = bundle.getString("myuri");
				// A null uri falls to the else branch and stores the default ringtone; empty means
				// silent; the system URI means the default tone; any other URI shows its looked-up
				// title, and the label stays unchanged when that title is empty.
				if (uri != null) {
					if (uri.equals("")) {
						tvRingtoneValue.setText("静音");
						ringtoneUriString = "";
						ringtoneUri = Uri.parse("");
					} else if (uri.equals("content://settings/system/ringtone")) {
						ringtoneUri = Uri.parse("content://settings/system/ringtone");
						ringtoneUriString = uri;
						tvRingtoneValue.setText("默认铃声");
					} else {
						ringtoneUri = Uri.parse(uri);
						String title = queryRingtoneTitle(ringtoneUri);
						if (!title.equals("")) {
							tvRingtoneValue.setText(title);
						}
					}
					// Saved and copied to the card so updateAlarmIfChanged sees the new ring bell
					// against originalMusic.
					CardDao.init();
					CardDao.updateRingtone(cardId, uri);
					alarmInfo.setClockRingBell(uri);

				} else {
					tvRingtoneValue.setText("默认铃声");
					ringtoneUriString = "content://settings/system/ringtone";
					ringtoneUri = Uri.parse(ringtoneUriString);
					CardDao.init();
					CardDao.updateRingtone(cardId, ringtoneUriString);
					alarmInfo.setClockRingBell(ringtoneUriString);
				}
			}
			if (requestCode == 6) {
				Calendar c = Calendar.getInstance();

				MyMoneyManager.getInstance();
				// The result extra must be an integer string; it is saved to CardDao and the card
				// before the bill is recomputed.
				final int repayDay = Integer.parseInt(data.getStringExtra("result"));
				CardDao.init();
				CardDao.updateRepayDate(cardId, repayDay);
				alarmInfo.setRepayDate(repayDay);
				if (visaBill != null) {
					// Keeps the text after the first dash of the bill period, e.g. "A-07" gives
					// "07", which becomes Calendar month 6 because Calendar months count from 0.
					String billPeriodMonth = visaBill.getBillPeriod()
							.substring(visaBill.getBillPeriod().indexOf("-") + 1);
					alarmInfo.setBillDateMonth(billPeriodMonth);
					c.set(Calendar.MONTH, Integer.parseInt(alarmInfo.getBillDateMonth()) - 1);
				}
				// Also passes the repay day to DallanexCardEdit2Activity.updateRepayDate and sets
				// DallanexCardSettingActivity.needRefresh.
				DallanexCardEdit2Activity.updateRepayDate(alarmInfo, repayDay);
				DallanexCardSettingActivity.needRefresh = true;
				MyMoneyManager.getInstance();
				// The bill is recomputed with the new repay day; its repay date must be
				// "year-month-day" for the split and parses below.
				billInfo = MyMoneyManager.updateCurrentBill(
					alarmInfo.getCardNumber(), 
					alarmInfo.getNote(),
					alarmInfo.getCardKey(),
					alarmInfo);

				// hh receives the third part and day the second, so hh is compared with
				// AppState.tabIndex and day with AppState.selectedIndex.
				String nextRepaymentDate = billInfo.getRepayDate();
				String[] days = nextRepaymentDate.split("-");
				int hh = Integer.parseInt(days[2]);
				int day = Integer.parseInt(days[1]);
				int year = Integer.parseInt(days[0]);
				int daysLeft = billInfo.getLeftDaysToRepayDate();
				// Type 2 only refreshes the detail text and leaves alone the countdown views,
				// which exist only in the other layout.
				if (alarmType == 2) {
					tvDetailValue.setText(getString(R.string.m35004102,
							DateUtil.normalizeDay(DateUtil.normalizeDay(repayDay))));
				} else if (year == AppState.currentYear && day == AppState.selectedIndex) {
					// A difference of 0 shows the today label and 1 the tomorrow label instead of
					// the count; e.g. hh 15 with tabIndex 14 shows tomorrow.
					if (hh - AppState.tabIndex == 0) {
						countLayout.setVisibility(View.GONE);
						tvTomorrowHint.setVisibility(View.VISIBLE);

						tvDayValue.setText(String.valueOf(hh));
						tvTomorrowHint.setText(R.string.today);
					} else if (hh - AppState.tabIndex == 1) {
						countLayout.setVisibility(View.GONE);
						tvTomorrowHint.setVisibility(View.VISIBLE);
						tvDayValue.setText(String.valueOf(hh));
						tvTomorrowHint.setText(R.string.tomorrow);
					} else {
						countLayout.setVisibility(View.VISIBLE);
						tvTomorrowHint.setVisibility(View.GONE);
						String dateText = "" + year + "-"+ day + "-" +hh;
						// A positive difference from today shows the days_after text with
						// daysLeft; zero or negative shows days_overdue with the absolute value,
						// e.g. daysLeft -3 shows 3.
						int diff = DateUtil.daysFromToday(dateText);
						if (diff > 0) {
							String countText = getString(R.string.days_after, 
									day, 
									hh);

							tvCountText.setText(countText);
							tvCountValue.setText(String.valueOf(daysLeft));
						} else {
							String countText = getString(R.string.days_overdue, 
									day,
									hh);
							tvCountText.setText(countText);
							tvCountValue.setText(String
									.valueOf(Math.abs(0 - daysLeft)));
						}
						tvDayValue.setText(String.valueOf(hh));
					}
				} else {
					countLayout.setVisibility(View.VISIBLE);
					tvTomorrowHint.setVisibility(View.GONE);
					String d = "" + year + "-" + day+ "-" + hh;
					int diff = DateUtil.daysFromToday(d);
					if (diff > 0) {
						String countText = getString(R.string.days_after, day, hh);
						tvCountText.setText(countText);
						tvCountValue.setText(String.valueOf(daysLeft));
					} else {
						String countText = getString(R.string.days_overdue, day, hh);
						tvCountText.setText(countText);
						tvCountValue.setText(String
								.valueOf(Math.abs(0 - daysLeft)));
					}
					tvDayValue.setText(String.valueOf(hh));
				}
			}
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dallanex_card_alarm_layout);
		// Registers this activity with DallanexActivityManager on creation.
		DallanexActivityManager.getInstance().push(this);
		context = this;
		ringtoneUri = Uri.parse(ringtoneUriString);
		final Intent intents = this.getIntent();
		if (intents != null) {
			// The bill extra is optional and visaBill stays null when it is absent.
			if (intents.getSerializableExtra("visaBillInfo") != null) {
				visaBill = (BillPeriod) intents.getSerializableExtra("visaBillInfo");

			}
			alarmType = intents.getIntExtra("type", 1);
			cardId = intents.getStringExtra("cardid");
			cardReal = intents.getIntExtra("cardreal", 1);
			// The card is read by numeric id, the date is pinned to day 20 of the card's bill date
			// month in the current year, and alarmType becomes the card's flag in place of the
			// type extra. No originals are captured here; updateAlarmIfChanged returns early for
			// cardReal 0 and never reads them.
			if (cardReal == 0) {
				CardDao.init();
				alarmInfo = CardDao.getCardById(Integer.parseInt(cardId));
				billDay = 20;
				billMonth = Integer.parseInt(alarmInfo.getBillDateMonth());
				billYear = AppState.currentYear;
				billAmount = Math.abs(billDay - AppState.tabIndex);
				alarmType = alarmInfo.getFlag();
			} else if (cardId != null) {
				CardDao.init();
				alarmInfo = CardDao.getCard(cardId);

				// Type 1 takes the countdown from the current bill: its "year-month-day" repay
				// date fills billYear, billMonth and billDay, and its left days give billAmount.
				if (alarmType == 1) {
					MyMoneyManager.getInstance();
					billInfo = MyMoneyManager.updateCurrentBill(
							alarmInfo.getCardNumber(),
							alarmInfo.getNote(), 
							alarmInfo.getCardKey(), 
							alarmInfo);
					if (billInfo != null) {
						String nextRepaymentDate = billInfo.getRepayDate();
						String[] days = nextRepaymentDate.split("-");
						billDay = Integer.parseInt(days[2]);
						billMonth = Integer.parseInt(days[1]);
						billYear = Integer.parseInt(days[0]);
						billAmount = Math.abs(billInfo.getLeftDaysToRepayDate());
						originalDay = billDay;
					}
				} else {
					// The same doubly normalized repay date also seeds defaultDay for the day
					// wheel.
					originalDay = DateUtil.normalizeDay(DateUtil.normalizeDay(alarmInfo.getRepayDate()));
					defaultDay = DateUtil.normalizeDay(DateUtil.normalizeDay(alarmInfo.getRepayDate()));
				}
				String ringTime = alarmInfo.getRingTime();

				// The ring time is split at its first colon, e.g. "9:30" gives hour 9 and minute
				// 30; a time with no colon makes substring throw.
				alarmHour = Integer.parseInt(ringTime.substring(0,ringTime.indexOf(":")));
				alarmMinute = Integer.parseInt(ringTime.substring(ringTime.indexOf(":") + 1));
				repeatMode = alarmInfo.getClockAdvanceDays();
				soundMode = alarmInfo.getClockState();
				originalHour = alarmHour;
				originalMinute = alarmMinute;
				// Snapshot for updateAlarmIfChanged, taken after the live fields are loaded so
				// both start out equal.
				originalRepeatMode = repeatMode;
				originalSound = alarmInfo.getClockState();
				originalMusic = alarmInfo.getClockRingBell();
			} else {
				// Without an id an empty CardBean is used and no snapshot is taken.
				alarmInfo = new CardBean();
			}
		}

		/** pagetitle */
		headerView = findViewById(R.id.dallanex_card_alarm_detail_header_id);

		backButton = (LinearLayout) headerView.findViewById(R.id.main_title_back_img);
		titleView = (TextView) headerView.findViewById(R.id.header_title_id);
		backButton.setOnClickListener(clickListener);
		weekLayout = (LinearLayout) findViewById(R.id.dallanex_card_alarm_week_values_layout_id);
		onceLayout = (LinearLayout) findViewById(R.id.dallanex_card_alarm_once_layout_id);

		// Type 2 shows the once layout with its own title; other types show the week layout with
		// another.
		if (alarmType == 2) {
			titleView.setText(R.string.m35004100);
			weekLayout.setVisibility(View.GONE);
			onceLayout.setVisibility(View.VISIBLE);
		} else {
			titleView.setText(R.string.m35004101);
			onceLayout.setVisibility(View.GONE);
			weekLayout.setVisibility(View.VISIBLE);
		}

		rowRepeat = (RelativeLayout) findViewById(R.id.dallanex_card_alarm_alert_repeat_id);
		rowRingtone = (RelativeLayout) findViewById(R.id.dallanex_card_alarm_alert_ringtone_id);
		rowVibrate = (RelativeLayout) findViewById(R.id.dallanex_card_alarm_alert_vibrate_id);
		rowSnooze = (RelativeLayout) findViewById(R.id.dallanex_card_alarm_alert_snooze_id);
		rowOption = (RelativeLayout) findViewById(R.id.dallanex_card_alarm_once_repeat_id);  
		rowLabel = (RelativeLayout) findViewById(R.id.dallanex_alarm_alert_label_id);
		rowVolume = (RelativeLayout) findViewById(R.id.dallanex_alarm_volume_row);
		rowTimeout = (RelativeLayout) findViewById(R.id.dallanex_alarm_timeout_row);
		SettingDialogHelper = (RelativeLayout) findViewById(R.id.dallanex_alarm_remind_row);
		// Each branch finds its own set of views; fields found only in one branch stay null in the
		// other, so later code checks alarmType before using them.
		if(alarmType == 2){
			tvDetail = (TextView) findViewById(R.id.dallanex_alarm_detail_value);
			// The repay-day dialog writes its day into tvDayValue: on this page that is the detail value.
			tvDayValue = tvDetailValue = (TextView) findViewById(R.id.dallanex_alarm_alert_label_detail_value);
			tvDetailValue.setText(getString(R.string.m35004102,
					DateUtil.normalizeDay(DateUtil.normalizeDay(alarmInfo.getRepayDate()))));
			tvTimeValue = (TextView) findViewById(R.id.dallanex_alarm_value);
			tvTimeValue.setText(alarmInfo.getRingTime());
			tvRingtoneValue = (TextView) findViewById(R.id.dallanex_alarm_timeout_value);
			tvRingtoneValue.setText(getRingtoneName(alarmInfo.getClockRingBell()));
			repeatRow = (RelativeLayout) findViewById(R.id.dallanex_alarm_repeat_row);
			repeatToggle = (ToggleButton) findViewById(R.id.dallanex_card_alarm_week_id);
			repeatArrow = (ImageButton) findViewById(R.id.dallanex_card_alarm_later_repeat_toggle_id);
			bindRepeatRow(rowOption, repeatToggle, repeatArrow);
			tvTitleValue = (TextView) findViewById(R.id.dallanex_alarm_remind_text);
			tvSubValue = (TextView) findViewById(R.id.dallanex_alarm_alert_label_detail_title);
			tvVibrateValue = (TextView) findViewById(R.id.dallanex_card_alarm_vibrate_value);
			tvRemindLabel = (TextView) findViewById(R.id.dallanex_alarm_remind_label);
		}else{
			countLayout = (LinearLayout) findViewById(R.id.dallanex_card_alarm_common_layout_id);
			tvCountText = (TextView) findViewById(R.id.day_after);
			tvTomorrowHint = (TextView) findViewById(R.id.today);
			tvDayValue = (TextView) findViewById(R.id.day_value);
			tvCountValue = (TextView) findViewById(R.id.days_count);
			
			// Same today, tomorrow and countdown choice as after a repay day is picked, using the
			// fields set above.
			if (billYear == AppState.currentYear && billMonth == AppState.selectedIndex) {
				
				if (billDay - AppState.tabIndex == 0) {
					countLayout.setVisibility(View.GONE);
					tvTomorrowHint.setVisibility(View.VISIBLE);
					tvDayValue.setText(String.valueOf(billDay));
					tvTomorrowHint.setText(R.string.today);
				} else if (billDay - AppState.tabIndex == 1) {
					countLayout.setVisibility(View.GONE);
					tvTomorrowHint.setVisibility(View.VISIBLE);
					tvDayValue.setText(String.valueOf(billDay));
					tvTomorrowHint.setText(R.string.tomorrow);
				} else {
					countLayout.setVisibility(View.VISIBLE);
					tvTomorrowHint.setVisibility(View.GONE);
					int diff = DateUtil.daysFromToday("" + billYear+ "-" + billMonth+"-" + billDay);
					if (diff > 0) {
						String countText = getString(R.string.days_after, billMonth,
								billDay);
						tvCountText.setText(countText);
						tvCountValue.setText(String.valueOf(billAmount));
					} else {
						String countText = getString(R.string.days_overdue,
								billMonth, billDay);
						tvCountText.setText(countText);
						tvCountValue.setText(String
								.valueOf(Math.abs(0 - billAmount)));
					}
					tvDayValue.setText(String.valueOf(billDay));
				}
			} else {
				// Other year or month: the count is always shown, with days_after or days_overdue
				// picked by the sign of the difference from today.
				countLayout.setVisibility(View.VISIBLE);
				tvTomorrowHint.setVisibility(View.GONE);
				tvDayValue.setText(String.valueOf(billDay));
				tvCountValue.setText(String.valueOf(billAmount));
				int diff = DateUtil.daysFromToday("" + billYear+ "-"
								+ billMonth+ "-" + billDay);
				if (diff > 0) {
					String countText = getString(R.string.days_after, billMonth,
							billDay);
					tvCountText.setText(countText);
				} else {
					String countText = getString(R.string.days_overdue, billMonth,
							billDay);
					tvCountText.setText(countText);
				}
			}
	
			// The delete button exists only in this layout and is shown and wired here.
			tvDeleteButton = (TextView) findViewById(R.id.delete);
				tvDeleteButton.setVisibility(View.VISIBLE);
			tvDeleteButton.setOnClickListener(clickListener);
			tvDetail = (TextView) findViewById(R.id.dallanex_alarm_detail_id);
			tvTimeValue = (TextView) findViewById(R.id.dallanex_alarm_alert_time_value);
			tvTimeValue.setText(alarmInfo.getRingTime());
			tvRingtoneValue = (TextView) findViewById(R.id.dallanex_alarm_alert_ringtone_value_id);
			tvRingtoneValue.setText(getRingtoneName(alarmInfo.getClockRingBell()));
			repeatRow = (RelativeLayout) findViewById(R.id.dallanex_card_alarm_alert_repeat_rowb);
			repeatToggle = (ToggleButton) findViewById(R.id.dallanex_card_alarm_alert_repeat_id_toggle);
			repeatArrow = (ImageButton) findViewById(R.id.dallanex_card_alarm_alert_repeat_toggle_id);
			bindRepeatRow(rowRepeat, repeatToggle, repeatArrow);
			tvTitleValue = (TextView) findViewById(R.id.dallanex_alarm_alert_label_value_id);
			tvVibrateValue = (TextView) findViewById(R.id.dallanex_card_alarm_alert_vibrate_value_id);
			tvRemindLabel= (TextView) findViewById(R.id.dallanex_card_alarm_alert_snooze_value_id);
		}
		tvSaveButton = (TextView) findViewById(R.id.save);
		tvSaveButton.setOnClickListener(clickListener);
		loanBellView = findViewById(R.id.dallanex_repayment_alarm_layout_loan_bell);
		loanStatusView = findViewById(R.id.dallanex_repayment_alarm_layout_loan_status);
		loanDateView = findViewById(R.id.dallanex_repayment_alarm_layout_loan_repaydate);
		loanTimeView = findViewById(R.id.dallanex_repayment_alarm_layout_loan_time);
		loanEarlyDaysView = findViewById(R.id.dallanex_repayment_alarm_layout_loan_earlyalarm);
		billBellView = findViewById(R.id.dallanex_repayment_alarm_layout_visa_bell);
		billEarlyDaysView = findViewById(R.id.dallanex_repayment_alarm_layout_visa_earlyalarm);
		billStatusView = findViewById(R.id.dallanex_repayment_alarm_layout_visa_status);
		billTimeView = findViewById(R.id.dallanex_repayment_alarm_layout_visa_time);
		changeStatusView = findViewById(R.id.toggle_repay_alarm_layout_visa);
		visaWrongDateLayout = findViewById(R.id.dallanex_repayment_alarm_wrongbilldate);
		doNotRemindLayout = findViewById(R.id.dallanex_repayment_alarm_notremaind_tv);
		// All twelve views must exist in the layout, since each gets the shared click listener
		// without a null check.
		for (View v : new View[] {loanBellView, loanStatusView, loanDateView, loanTimeView,
				loanEarlyDaysView, billBellView, billEarlyDaysView, billStatusView, billTimeView,
				changeStatusView, visaWrongDateLayout, doNotRemindLayout}) {
			v.setOnClickListener(clickListener);
		}
		// Repeat label for advance days 0 to 3; any other value leaves tvDetail's text as it is.
		switch (alarmInfo.getClockAdvanceDays()) {
		case 0:
			tvDetail.setText(context.getString(R.string.alarm_repeat_nonce));
			break;
		case 1:
			tvDetail.setText(context.getString(R.string.alarm_repeat_day));
			break;
		case 2:
			tvDetail.setText(context.getString(R.string.alarm_repeat_week));
			break;
		case 3:
			tvDetail.setText(context.getString(R.string.alarm_repeat_month));
			break;
		default:
			break;
		}
		// These rows are found before the alarmType split, so they are wired for both layouts;
		// repeatRow comes from whichever branch ran.
		rowRingtone.setOnClickListener(clickListener);
		rowVibrate.setOnClickListener(clickListener);
		rowSnooze.setOnClickListener(clickListener);
		rowLabel.setOnClickListener(clickListener);
		rowVolume.setOnClickListener(clickListener);
		rowTimeout.setOnClickListener(clickListener);
		SettingDialogHelper.setOnClickListener(clickListener);
		repeatRow.setOnClickListener(clickListener);
		// Clock state 0 means the reminder is on and enables the rows.
		if (alarmInfo.getClockState() == 0) {
			setRowsEnabled(true);
		} else {
			setRowsEnabled(false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always saves and closes, and the key event then still goes to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveAndClose();
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Saves the reminder as the page shows it and closes the page; the back key and the title's 返回 and 保存 end here. */
	final void saveAndClose() {
		// A card with MCardReal 0 skips all alarm work and only returns the result.
		if (alarmInfo.getMCardReal() != 0) {
			// A checked toggle means on, which is clock state and soundMode 0; unchecked means 1.
			if (repeatToggle.isChecked()) {
				soundMode = 0;
				alarmInfo.setClockState(0);
			} else {
				soundMode = 1;
				alarmInfo.setClockState(1);
			}
			String id = cardId;
			{
				// Only a detected change touches AlarmManager: the old alarm is cancelled first,
				// then a new one is set only if the reminder is on, using the triggerTime just
				// computed.
				if (updateAlarmIfChanged()) {
					cancelRepeatingAlarm("repeat", cardId);
					if (alarmInfo.getClockState() == 0) {
						scheduleRepeatingAlarm("repeat", cardId);
					}
				}
			}
		}
		// Returns the edited card under the data extra with result code 1, then closes with the
		// slide-right transition.
		Intent intent = new Intent();
		intent.putExtra("data", alarmInfo);
		this.setResult(1, intent);
		this.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
