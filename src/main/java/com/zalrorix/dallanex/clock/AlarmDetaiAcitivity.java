/*
 * Shows the details of one repayment alarm passed in the launching intent, and offers the actions
 * on it. onCreate reads the AlarmInfo, fills the bank logo, the advance-time label, the date text
 * and the note. It then uses the bank's account row to decide whether a bank service entry is
 * shown, and whether that entry is an SMS entry or a phone entry. Its three buttons share one
 * click handler that tells them apart by view tag. The static helpers take the activity explicitly
 * and share its fields: sendSms fills smsTemplate and smsContent, and onSmsSendResult reads
 * smsContent back. Logos are cached per activity and recycled in onDestroy.
 */
package com.zalrorix.dallanex.clock;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.SmsRecordSaver;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.database2.AlarmAccountDbHelper;
import com.zalrorix.dallanex.database2.BankInfoHelper;
import com.zalrorix.dallanex.database2.NaviSmsItemHelper;
import com.zalrorix.dallanex.database2.NaviTelDbHelper;
import com.zalrorix.dallanex.database2.NaviSmsCommandHelper;
import com.zalrorix.dallanex.bank2.CardDetail;
import com.zalrorix.dallanex.bank2.PaymentRequest;
import com.zalrorix.dallanex.bank2.AddressInfo;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.bank2.TransferRecord;
import com.zalrorix.dallanex.data.message.bean.SmsMessage;
import com.zalrorix.dallanex.collection.UserActionHelper;
import com.zalrorix.dallanex.params.OrderInfo;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.receiver.alarmreceiver;
import com.zalrorix.dallanex.ui.navi.SendSMSActivity;
import com.zalrorix.dallanex.ui.navi.TelNaviView;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.util.HashMap;

import org.zalrorix.framework.util.DeviceUtil;
import org.zalrorix.framework.util.StringUtil;

public class AlarmDetaiAcitivity extends YXBGeneralActivity{
	/**
	 * Intent extra key under which the AlarmInfo is passed in; it is read with
	 * getSerializableExtra.
	 */
	private final String paybackClockKey = "paybackclock";
	/**
	 * Stays null if the intent has no such extra, but onCreate dereferences it with no null check,
	 * so every launch must supply it.
	 */
	AlarmInfo alarmItem = null;
	/**
	 * Remains -1 when the intent carries no extras, and getInt also yields 0 when the key is
	 * absent from existing extras.
	 */
	int position = -1;
	private final String positionKey = "position";
	/**
	 * Account row for the alarm's bank. Its retry count chooses the kind of service entry (0 for
	 * SMS, 1 for phone), and its error message holds the id of that entry.
	 */
	TransferRecord cardInfo = null;
	PaymentRequest smsTemplate = null;
	/**
	 * Built by sendSms from the command parts. onSmsSendResult turns it into the saved message
	 * body, so sendSms must have run first.
	 */
	StringBuffer smsContent;
	private String logTag = "AlarmDetaiAcitivity";
	/**
	 * Set in onCreate only when the SMS service entry is found for the account.
	 */
	PaymentRequest bankRecord = null;
	/**
	 * Set in onCreate only when the phone service entry is found for the account.
	 */
	CardDetail serviceInfo = null;
	/**
	 * Static, so it is shared by all instances; each confirmation dialog built in sendSms replaces
	 * it.
	 */
	static AlertDialog.Builder alertBuilder;
	/**
	 * Bank logos keyed by bank id string; onDestroy recycles every entry and then clears the map.
	 */
	private HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recorded as the current activity here, and again in onResume when the activity returns
		// to the foreground.
		AppState.currentActivity = this;
		setContentView(R.layout.alarm_detail);
		if (getIntent() != null) {
			alarmItem = (AlarmInfo) getIntent().getSerializableExtra(
					paybackClockKey);
		}
		if (getIntent() != null && getIntent().getExtras() != null) {
			position = getIntent().getExtras().getInt(positionKey);
		}
		// Only needed for non-repeating alarms, to look up the year and month shown in the date
		// text.
		AlarmDatabaseHelper databaseHelper = new AlarmDatabaseHelper(this);
		new BankInfoHelper(this);
		TextView aheadTime = (TextView) findViewById(R.id.alarm_detail_ahead);
		TextView aheadContent = (TextView) findViewById(R.id.alarm_detail_ahead_content);
		// 时间视图
		TextView dayTime = (TextView) findViewById(R.id.alarm_detail_time);

		// 还款信息
		TextView recordVew = (TextView) findViewById(R.id.alarm_detail_record);
		recordVew.setText(alarmItem.getMessage());
		ImageView bankTag = (ImageView) findViewById(R.id.alarm_detail_bank_tag);
		String bankId = String.valueOf(alarmItem.getBankId());
		// Putting the logo in the cache lets onDestroy recycle it when the screen goes away.
		Bitmap bitmap = bitmapCache.get(bankId);
		if (null == bitmap) {
			bitmap = BankMgr.getInstance().getBank(bankId).getLogo(false);
			bitmapCache.put(bankId, bitmap);
		}
		bankTag.setImageBitmap(bitmap);
		// Advance days map to the label as follows: 1 shows the tomorrow text, 2 the two-day text,
		// any larger value the generic future text, and 0 or less the today text.
		if (alarmItem.getAdvanceTime() > 0) {
			switch (alarmItem.getAdvanceTime()) {
			case 1:
				aheadTime.setText(R.string.remind_info_ahead_fo_tom);
				break;
			case 2:
				aheadTime.setText(R.string.remind_info_ahead_fo_two_day);
				break;
			default:
				aheadTime
						.setText(R.string.remind_info_ahead_future);
				break;
			}
		} else {
			aheadTime.setText(R.string.remind_info_ahead_today);
		}
		// 转化显示日期
		if (alarmItem.getSource().equals("repeat")) {
			if (alarmItem.getMinute() > 9) {
				dayTime.setText("每月" + alarmItem.getDate() + "日  "
						+ alarmItem.getHour() + ":" + alarmItem.getMinute());
			} else {
				dayTime.setText("每月" + alarmItem.getDate() + "日  "
						+ alarmItem.getHour() + ":" + "0"
						+ alarmItem.getMinute());
			}
		} else {
			// One-off alarms prefix the year from index 0 and the month from index 1 of the array
			// looked up by alarm id. For example, {2020, 3} with date 15 and time 20:30 gives
			// "2020年3月15日    20:30".
			int[] dayTimeArray = databaseHelper.getYearMonth(alarmItem
					.getAlarmId());

			if (alarmItem.getMinute() > 9) {
				dayTime.setText(dayTimeArray[0]
					+ "年"
									+ dayTimeArray[1] + "月"
						+ alarmItem.getDate()
					+ "日    "
						+ alarmItem.getHour() + ":"
						+ alarmItem.getMinute());
			} else {
				dayTime.setText(dayTimeArray[0]
					+ "年"
									+ dayTimeArray[1] + "月"
						+ alarmItem.getDate()
					+ "日    "
						+ alarmItem.getHour() + ":" + "0"
						+ alarmItem.getMinute());
			}

		}
		// 还款内容
		aheadContent.setText(alarmItem.getBankName() + "还款"
				);
		LinearLayout noteLayout = (LinearLayout) findViewById(R.id.remind_note_layout);
		TextView noteMsgBelow = (TextView) findViewById(R.id.remind_note_below);
		TextView noteMsg = (TextView) findViewById(R.id.remind_note);
		// The note is handled in three ways: repeating alarms show it as is; one-off alarms whose
		// tempDay is "-1" split it into a title and a line below; other one-off alarms show it
		// whole.
		if (StringUtil.isNotEmpty(alarmItem.getNote())) {
			if (alarmItem.getSource().equals("repeat")) {
				if (!alarmItem.getNote().equals("")) {
					noteMsg.setText(alarmItem.getNote());
				}
			} else {
				if (alarmItem.getTempDay().equals("-1")) {
					// The note uses '|' to separate the title from the text below. For example,
					// "标题|明细" gives the title "标题" and the below text "明细". A note with no '|'
					// yields a single element, so index 1 would be out of range.
					String remindTitle = alarmItem.getNote().split("\\|", -1)[0];
					// The title is shown only when it is non-empty and differs from the default
					// single-reminder text, but the note layout is made visible in both branches.
					if (!remindTitle.equals("")
							&& !remindTitle.equals(getString(R.string.single_remind_text))) {
						noteLayout.setVisibility(View.VISIBLE);
						noteMsg.setText(remindTitle);
					} else {
						noteLayout.setVisibility(View.VISIBLE);
					}
					noteMsgBelow.setText(alarmItem.getNote().split("\\|", -1)[1]);

				} else if (!alarmItem.getNote().equals("")) {
					noteMsg.setText(alarmItem.getNote());
				}
			}
		} else {
			noteMsg.setText("");
		}
		// 银行客服入口
		TextView bankServiceTitle = (TextView) findViewById(R.id.alarm_detail_bank_service);
		LinearLayout clickLayout = (LinearLayout) findViewById(R.id.alarm_detail_bank_service_clickable);
		String bankIdValue = alarmItem.getBankId();
		AlarmAccountDbHelper accountHelper = new AlarmAccountDbHelper(this);
		cardInfo = accountHelper.findItemByBank(String
				.valueOf(bankIdValue));
		// findItemByBank must return a row, since its fields are read with no null check. A retry
		// count of 0 means the error message is an SMS item id, and 1 means it is a phone entry
		// id. An empty message or any other count hides the entry.
		if (cardInfo.getRetryCount() == 0
				&& !cardInfo.getErrorMessage().equals("")) {
			NaviSmsItemHelper smsBankHelper = new NaviSmsItemHelper(this);
			bankRecord = smsBankHelper.findItemById(cardInfo
					.getErrorMessage());
			if (bankRecord != null) {
				bankServiceTitle.setVisibility(View.VISIBLE);
			} else {
				bankServiceTitle.setVisibility(View.GONE);
				clickLayout.setVisibility(View.GONE);
			}
		} else if (cardInfo.getRetryCount() == 1
				&& !cardInfo.getErrorMessage().equals("")) {
			NaviTelDbHelper bankServiceHelper = new NaviTelDbHelper(this);
			serviceInfo = bankServiceHelper.findById(cardInfo
					.getErrorMessage());
			if (serviceInfo != null) {
				// The phone variant relabels the title; the SMS variant keeps the layout's own
				// title text.
				bankServiceTitle.setText("信用卡人工客服 ");
				bankServiceTitle.setVisibility(View.VISIBLE);
			} else {
				bankServiceTitle.setVisibility(View.GONE);
				clickLayout.setVisibility(View.GONE);
			}
		} else {
			clickLayout.setVisibility(View.GONE);
			bankServiceTitle.setVisibility(View.GONE);
		}
		Button pull_out = (Button) findViewById(R.id.alarm_detail_pull_out);
		// The tags "tro", "stop" and "query" are what let the single shared clickListener tell the
		// three views apart.
		pull_out.setTag("tro");
		pull_out.setOnClickListener(clickListener);
		Button status = (Button) findViewById(R.id.alarm_detail_stop);
		status.setTag("stop");
		status.setOnClickListener(clickListener);

		// 信用卡客服电话
		LinearLayout serviceBackground = (LinearLayout) findViewById(R.id.alarm_detail_bank_service_clickable);
		serviceBackground.setTag("query");
		serviceBackground.setOnClickListener(clickListener);
	}

	/**
	 * These listener fields are initialised at construction, before onCreate runs, and each holds
	 * this activity.
	 */
	private View.OnClickListener clickListener = new AlarmDetailClickHandler(this);
	DialogInterface.OnClickListener sendClickListener = new AlarmDetailSendAction(this);
	DialogInterface.OnClickListener cancelClickListener = new AlarmDetailCancelAction(this);

	// 短信发送结果：成功时保存短信记录
	static void onSmsSendResult(AlarmDetaiAcitivity activity, Context context,
			boolean sent, String address, String bankId, String bankName, long time) {
		if (sent) {
			SmsMessage message = new SmsMessage();
			message.setAddress(address);
			message.setBody(activity.smsContent.toString());
			message.setDate(String.valueOf(time));
			message.setRead(0);
			message.setSubject("");
			message.setSeen(1);
			message.setStatus(64);
			message.setType(2);
			message.setBankId(bankId);
			message.setBankName(bankName);
			SmsRecordSaver saver = new SmsRecordSaver();
			SmsRecordSaver.insertToSystem(context, message);
			saver.save(context, message);
			Toast.makeText(context, context.getString(R.string.sms_send_success),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, context.getString(R.string.sms_send_failed),
					Toast.LENGTH_SHORT).show();
		}
	}

	// 取消已设置的闹钟并重新设置
	static void resetAlarm(AlarmDetaiAcitivity activity, AlarmInfo alarm) {
		// The intent must match the one used to schedule the alarm in action, receiver class and
		// request code, or cancel finds no PendingIntent. Extras do not take part in that match.
		Intent intent = new Intent(activity, alarmreceiver.class);
		intent.setAction("com.zalrorix.dallanex.clock.repeating");
		intent.putExtra("playmode", alarm.getSource());
		intent.putExtra("id", alarm.getAlarmId());
		intent.putExtra("music", alarm.getAlert());
		// The alarm id must be numeric; a non-numeric id makes parseInt throw before anything is
		// cancelled.
		int alarmId = Integer.parseInt(alarm.getAlarmId());
		((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
				.cancel(PendingIntent.getBroadcast(activity, alarmId, intent,
						PendingIntent.FLAG_UPDATE_CURRENT));
		// Dropping the id from the receiver's fired set before rescheduling lets the new alarm be
		// treated as not yet fired.
		if (alarmreceiver.firedAlarmIds != null) {
			alarmreceiver.firedAlarmIds.remove(alarm.getAlarmId());
		}
		// Reschedules from the stored hour, minute and alert, via setSingleAlarm, under the same
		// numeric id.
		new AlarmScheduler(activity).setSingleAlarm(alarmId, alarm.getHour(),
				alarm.getMinute(), alarm.getAlert());
	}

	// 快捷短信跳转到发送界面，否则组装短信内容并确认发送
	static void sendSms(AlarmDetaiAcitivity activity, PaymentRequest item) {
		// Any command whose city field is "1" marks the template as a shortcut and sends the user
		// to SendSMSActivity. Commands with city "0" supply the parts of the message text.
		AddressInfo[] commands = new NaviSmsCommandHelper(activity).queryCommands(item.getId());
		boolean isShortcut = false;
		if (commands != null) {
			for (int i = 0; i < commands.length; i++) {
				if (commands[i].getCity().equals("1")) {
					isShortcut = true;
					break;
				}
			}
		}
		if (isShortcut) {
			String bankName = activity.getString(R.string.default_bank_name);
			// If the bank cannot be resolved, the intent carries bank id "0" and the default bank
			// name string.
			BankRecord bank = new BankInfoHelper(activity).getBankById2(item.getBankId());
			String bankId;
			if (bank != null) {
				bankId = bank.getBankId();
				bankName = bank.getBankName();
			} else {
				bankId = "0";
			}
			Intent intent = new Intent(activity, SendSMSActivity.class);
			intent.putExtra("type", "shourcutsms");
			intent.putExtra("body", item);
			intent.putExtra("bankId", bankId);
			intent.putExtra("bankName", bankName);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			activity.startActivity(intent);
		} else {
			// The template is stored before the SIM and airplane-mode checks, so it is updated
			// even when sending is refused.
			activity.smsTemplate = item;
			if (!DeviceUtil.isSimReady(activity)) {
				Toast.makeText(activity, activity.getString(R.string.no_sim_card),
						Toast.LENGTH_SHORT).show();
			} else if (DeviceUtil.isAirplaneModeOn(activity)) {
				Toast.makeText(activity, activity.getString(R.string.airplane_mode_on),
						Toast.LENGTH_SHORT).show();
			} else {
				// The message is the city-"0" districts joined in command order. For example, the
				// parts "CX" and "1234" give "CX1234".
				activity.smsContent = new StringBuffer();
				if (commands != null && commands.length > 0) {
					for (int i = 0; i < commands.length; i++) {
						AddressInfo command = commands[i];
						if (command.getCity().equals("0")) {
							activity.smsContent.append(command.getDistrict());
						}
					}
					// Each send attempt is logged as a user action. The event name goes into
					// orderNo, the timestamp into amount, the user id into merchantName, the app
					// version into notifyUrl and the channel into remark.
					UserActionHelper eventHelper = new UserActionHelper(activity);
					String eventName = "sms_send_" + item.getId();
					String time = String.valueOf(System.currentTimeMillis());
					OrderInfo record = new OrderInfo();
					record.setOrderNo(eventName);
					record.setAmount(time);
					record.setMerchantName(AppState.userId);
					record.setNotifyUrl(AppState.appVersion);
					record.setRemark(AppState.channel);
					eventHelper.insertAction(record);
					SharedPreferences preferences = activity.getSharedPreferences(
							"alert_send_msg", Context.MODE_PRIVATE);
					// Once the user has chosen to hide the confirmation, the send listener is
					// called directly with a null dialog and button 0, so it must not rely on
					// either.
					if (preferences.getBoolean("hide_msg_dlg", false)) {
						activity.sendClickListener.onClick(null, 0);
					} else {
						LinearLayout layout = (LinearLayout) LayoutInflater.from(activity)
								.inflate(R.layout.send_sms_confirm_dialog, null);
						layout.setPadding(12, 8, 10, 0);
						alertBuilder = new AlertDialog.Builder(activity);
						alertBuilder.setView(layout);
						alertBuilder.setTitle(activity.getString(R.string.send_sms_title));
						alertBuilder.setPositiveButton(R.string.confirm,
								new AlarmDetailConfirmAction(activity, layout, preferences));
						alertBuilder.setNegativeButton(R.string.cancel, activity.cancelClickListener);
						alertBuilder.setOnCancelListener(new AlarmDetailDismissAction(activity));
						alertBuilder.show();
					}
				} else {
					// A template that has no commands at all cannot build a message, so the user
					// is asked to update the data.
					Toast.makeText(activity, "没有此选项,请更新数据", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	static void callService(AlarmDetaiAcitivity activity, CardDetail service) {
		// Passes "alarm" as the source tag for the call dialog.
		TelNaviView.showCallDialog(activity, service, "alarm");
	}

	// 取消已设置的闹钟
	static void cancelAlarm(AlarmDetaiAcitivity activity, AlarmInfo alarm) {
		// Builds the same intent as resetAlarm so that the cancel matches the scheduled
		// PendingIntent; unlike resetAlarm, it does not reschedule. A non-numeric id throws here.
		int alarmId = Integer.parseInt(alarm.getAlarmId());
		Intent intent = new Intent(activity, alarmreceiver.class);
		intent.setAction("com.zalrorix.dallanex.clock.repeating");
		intent.putExtra("playmode", alarm.getSource());
		intent.putExtra("id", alarm.getAlarmId());
		intent.putExtra("music", alarm.getAlert());
		((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
				.cancel(PendingIntent.getBroadcast(activity, alarmId, intent,
						PendingIntent.FLAG_UPDATE_CURRENT));
		if (alarmreceiver.firedAlarmIds != null) {
			alarmreceiver.firedAlarmIds.remove(alarm.getAlarmId());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The map is cleared in finally, so it ends up empty even if a recycle throws partway
		// through.
		try {
			Bitmap bitmap = null;
			for (String key : bitmapCache.keySet()) {
				bitmap = bitmapCache.get(key);
				if (null != bitmap)
					bitmap.recycle();
			}
		} catch (Exception ex) {
			LogWriter.printLog(Log.ERROR, logTag, StackTraces.stackTraceToString(ex));
		} finally {
			bitmapCache.clear();
		}
	}
	@Override
	protected void onResume() {
		AppState.currentActivity = this;
		super.onResume();
	}
	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_ALARM;
	}
	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_ALARM_DETAIL;
	}
	/**
	 * Returns null, so this page adds no extra content to collected data.
	 */
	@Override
	public final String buildContent(ContentBuilder builder) {
		return null;
	}
}
