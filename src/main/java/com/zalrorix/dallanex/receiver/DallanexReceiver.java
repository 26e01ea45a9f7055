package com.zalrorix.dallanex.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.SmsMessage;
import android.text.format.Time;
import android.util.Log;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.ComWebBrowerActivity;
import com.zalrorix.dallanex.MessageActivity;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.clock.Alarm;
import com.zalrorix.dallanex.clock.AlarmInfo;
import com.zalrorix.dallanex.clock.loadsetActivity;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.database.ScanSmsHelper;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.collection.TableDropHelper;
import com.zalrorix.dallanex.heartbeat.HeartBeatManager;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.BillQuery;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.RecordQuery;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import com.zalrorix.dallanex.myMoney.bill.CardTemplate;
import com.zalrorix.dallanex.pushSDK.util.PushSDKClientIdTool;
import com.zalrorix.dallanex.ui.card.DallanexBillDetailRecordActivity;
import com.zalrorix.dallanex.ui.card.DallanexCardDetailActivity;
import com.zalrorix.dallanex.ui.card.DallanexCardSettingActivity;
import com.zalrorix.dallanex.ui.message.ViewMessageActivity;
import com.zalrorix.dallanex.ui.message.ViewPushByWebActivity;
import com.zalrorix.dallanex.ui.message.ViewPushMsgDetailActivity;
import com.zalrorix.dallanex.ui.message.ViewPushMsgListActivity;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;
import com.zalrorix.dallanex.ui.util.DateUtil;

import org.zalrorix.framework.util.AndroidUtil;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DallanexReceiver extends BroadcastReceiver {

	private static Context appContext = null;
	public static ArrayList<AlarmInfo> alarmClocks = new ArrayList<AlarmInfo>();
	private Intent currentIntent = null;
	private ArrayList<String> notifiedBankIds = new ArrayList<String>(3);
	private ArrayList<String> repeatAlarmIds = new ArrayList<String>(3);
	private ArrayList<String> pendingTypes = new ArrayList<String>(3);
	private ArrayList<String> pendingTags = new ArrayList<String>(3);
	private ArrayList<Alarm> alarms = new ArrayList<Alarm>(3);
	private ArrayList<Integer> notificationIds = new ArrayList<Integer>(3);
	private int pendingCount = 0;
	private int handledCount = 0;
	public static boolean alarmsScheduled = false;
	public static boolean enabled = true;
	private static byte[] lock = new byte[0];
	public static ArrayList<ResultHolder> customNotices = new ArrayList<ResultHolder>();

	public static ArrayList<ResultHolder> accountNotices = new ArrayList<ResultHolder>();

	public static ArrayList<ResultHolder> billNotices = new ArrayList<ResultHolder>();

	public static ArrayList<ResultHolder> psmsNotices = new ArrayList<ResultHolder>();
	/** Repayment reminder notifications showing, by card. */
	public static ArrayList<ReminderItem> reminderList = new ArrayList<ReminderItem>();

	private static SmsMessageWrapper smsData = null;

	private static long computeAlarmTime(CardBean card) {
		int hour = 10;
		int min = 0;
		String time = card.getRingTime();
		if (StringUtil.isNotEmpty(time)) {
			String[] t = time.split(":");
			if (t.length == 2) {
				hour = Integer.parseInt(t[0]);
				min = Integer.parseInt(t[1]);
			}
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		Calendar calendar = Calendar.getInstance();
		int delDay = card.getClockAdvanceDays();
		long a = loadsetActivity.nextOccurrence(calendar, card.getRepayDate(),
				hour, min, delDay);
		for (int i = 0; i < AppState.recentItems.size(); i++) {
			String tag = card.getUserId() + "tomorrow";
			if (tag.equals(AppState.recentItems.get(i))) {
				delDay = card.getClockAdvanceDays();
				if (card.getFlag() == 2) {
					delDay = DateUtil.normalizeDay(card.getRepayDate())
							- AppState.tabIndex;
				} else
					delDay = DateUtil.resolveDayOffset(card.getBillDate(),
							card.getRepayDate()) - AppState.tabIndex;
				a = loadsetActivity.nextOccurrence(Calendar.getInstance(),
						card.getRepayDate(), hour, min, delDay);
			}

		}
		Log.i("test", "修改系统时间，闹钟时间为：" + simpleDateFormat.format(new Date(a)));
		return a;
	}

	/**
	 * 获得账单通知的银行名称
	 */
	private static String shortBankName(String abbrName) {
		if (abbrName.equals("工商银行") || abbrName.equals("建设银行")
				|| abbrName.equals("招商银行") || abbrName.equals("中国银行")
				|| abbrName.equals("交通银行") || abbrName.equals("农业银行")) {
			abbrName = String.valueOf(abbrName.charAt(0))
					+ String.valueOf(abbrName.charAt(abbrName.length() - 1));
		} else if (abbrName.equals("民生银行") || abbrName.equals("浦发银行")
				|| abbrName.equals("广发银行") || abbrName.equals("光大银行")
				|| abbrName.equals("兴业银行") || abbrName.equals("深发银行")
				|| abbrName.equals("中信银行") || abbrName.equals("平安银行")
				|| abbrName.equals("邮储银行") || abbrName.equals("华夏银行")) {
			abbrName = abbrName.substring(0, 2);
		}

		return abbrName;
	}

	/*
	 * 收到短信时，在通知栏上显示一条属于自己应用程序的通知条
	 */
	public static void showCustomSmsNotification(Context context, long smsId,
			String messageBody, String bankId, String bankName, String address) {
		// 点击通知条时交由本接收器处理
		if (AppState.currentActivity != null
				&& (AppState.currentActivity instanceof MessageActivity
						|| AppState.currentActivity instanceof ViewPushMsgListActivity
						|| AppState.currentActivity instanceof ViewMessageActivity
						|| AppState.currentActivity instanceof ViewPushMsgDetailActivity|| AppState.currentActivity instanceof ViewPushByWebActivity))
			return;
		Intent intent = new Intent(context, DallanexReceiver.class);
		intent.setAction("action_receive_message");
		intent.putExtra("bankName", bankName);
		intent.putExtra("bankId", bankId);
		intent.putExtra("number", address);
		intent.putExtra("type", "custom");
		intent.putExtra("type_tag", bankId);
		int noti_sms_bankid = (int) (smsId % 86400000L);
		Intent intentDelete = new Intent(context, DallanexReceiver.class);
		intentDelete.setAction("com.zalrorix.dallanex.action.deletenoti");
		intentDelete.putExtra("type", "custom");
		PendingIntent pendingDeleteIntent = PendingIntent.getBroadcast(context,
				noti_sms_bankid + 1, intentDelete,
				PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pending = PendingIntent.getBroadcast(context,
				noti_sms_bankid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification noti = new Notification(R.drawable.icon, messageBody,
				System.currentTimeMillis());
		noti.flags = Notification.FLAG_AUTO_CANCEL;
		// 设置默认声音和震动
		noti.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		try {
			Field iconField;
			int notifyId;
			iconField = Class.forName("com.android.internal.R$id")
					.getField("icon");
			iconField.setAccessible(true);
			notifyId = iconField.getInt(null);
			if (noti.contentView != null)
				noti.contentView.setImageViewResource(notifyId,
						R.drawable.icon);
		} catch (Exception e) {
			LogWriter.printLog(
					Log.ERROR,
					"Notification",
					"sms " + smsId
							+ " set notification down icon error");
		}
		noti.setLatestEventInfo(context, bankName + "短信", messageBody,
				pending);
		noti.contentIntent = pending;
		noti.deleteIntent = pendingDeleteIntent;
		// 显示通知
		notificationManager.notify(noti_sms_bankid, noti);
		LogWriter.printLog(Log.INFO, "hcl", "noti_sms_id: " + noti_sms_bankid);

		// **** save *****//
		ResultHolder rh = new ResultHolder();
		rh.setCode(noti_sms_bankid);
		rh.setText(bankId);

		if (customNotices != null) {
			customNotices.add(rh);
		} else {
			customNotices = new ArrayList<ResultHolder>();
			customNotices.add(rh);
		}
	}

	private static void scheduleRepeatingAlarm(Context context,
			String playmode, CardBean c) {
		Intent intent = new Intent(context, alarmreceiver.class);
		intent.setAction("com.zalrorix.dallanex.clock.repeating");
		intent.putExtra("playmode", playmode);
		intent.putExtra("id", String.valueOf(c.getUserId()));
		intent.putExtra("music", c.getClockRingBell());
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		PendingIntent senderRepeat = PendingIntent.getBroadcast(context,
				(int) c.getUserId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				computeAlarmTime(c), 3600 * 1000, senderRepeat);
	}

	public static void showSmsNotification(Context context, String message,
			String from, int mNoticeMode, int noti_id, String bank, String id) {
		synchronized (lock) {
			if (AppState.currentActivity != null
					&& (AppState.currentActivity instanceof MessageActivity
							|| AppState.currentActivity instanceof ViewPushMsgListActivity
							|| AppState.currentActivity instanceof ViewMessageActivity || AppState.currentActivity instanceof ViewPushMsgDetailActivity|| AppState.currentActivity instanceof ViewPushByWebActivity))
				return;
			Intent intent = new Intent(context, ViewPushMsgListActivity.class);
			intent.putExtra("bankName", bank);
			intent.putExtra("bankId", id);
			intent.putExtra("number", from);
			intent.putExtra("come_from", "sms_receiver");
			intent.putExtra("currentid", noti_id);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification noti = new Notification(R.drawable.icon, message,
					System.currentTimeMillis());
			noti.flags = Notification.FLAG_AUTO_CANCEL;
			try {
				Field iconField;
				int notifyId;
				iconField = Class.forName("com.android.internal.R$id").getField(
						"icon");
				iconField.setAccessible(true);
				notifyId = iconField.getInt(null);
				if (noti.contentView != null)
					noti.contentView
							.setImageViewResource(notifyId, R.drawable.icon);
			} catch (Exception e) {
				LogWriter.printLog(Log.ERROR, "Notification",
						" set notification down icon error");
			}
			int defaults;
			switch (mNoticeMode) {
			case 1:
				defaults = 0;
				break;
			case 2:
				defaults = Notification.DEFAULT_SOUND;
				break;
			case 3:
				defaults = Notification.DEFAULT_VIBRATE;
				break;
			default:
				defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
			}
			// 全局策略的一些分析，在此作判断
			if (AndroidUtil.isInQuietHours()) {
				defaults = 0;
			}
			noti.defaults = defaults;
			PendingIntent pending = PendingIntent.getActivity(context, noti_id,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			noti.setLatestEventInfo(context, "银信宝小秘书", message, pending);
			noti.contentIntent = pending;
			notificationManager.notify(R.drawable.icon, noti);
		}
	}

	public static void showPsmsNotification(Context context, String message,
			String title, String mark, int mNoticeMode, int noti_id) {
		// 根据用户的设置方式来进行通知条的样式设置
		int defaults;
		Intent intent = new Intent(context, ComWebBrowerActivity.class);
		// 根据交互来进行界面的跳转
		intent.putExtra("relogon", true);
		AppConfig appConfig = new AppConfig(context);
		String urlstring = appConfig.getConfig("bbs"); // 取出bbs论坛地址
		String myurl = StringUtil.expandPlaceholders(context, urlstring, "", "",
				"", mark);
		intent.putExtra("url_string", myurl); // 携带跳转地址
		intent.putExtra("come_from", "psms_receiver");
		// 标准启动界面的加载模式
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_NO_USER_ACTION);

		LogWriter.printLog(Log.INFO, "hcl", "noti myurl: " + myurl);
		// 取出对象，进行跳转
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification noti = new Notification(R.drawable.icon, message,
				System.currentTimeMillis());

		noti.flags = Notification.FLAG_AUTO_CANCEL; // 点击后自动清除
		try {
			Field iconField;
			int notifyId;
			iconField = Class.forName("com.android.internal.R$id").getField(
					"icon");
			iconField.setAccessible(true);
			notifyId = iconField.getInt(null);
			if (noti.contentView != null)
				noti.contentView
						.setImageViewResource(notifyId, R.drawable.icon);
		} catch (Exception e) {
			LogWriter.printLog(Log.ERROR, "Notification",
					" set notification down icon error");
		}
		switch (mNoticeMode) {
		case 1:
			defaults = 0;
			break;
		case 2:
			defaults = Notification.DEFAULT_SOUND;
			break;
		case 3:
			defaults = Notification.DEFAULT_VIBRATE;
			break;
		default:
			defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		}
		// 全局策略的一些分析，在此作判断
		if (AndroidUtil.isInQuietHours()) {
			defaults = 0;
		}
		noti.defaults = defaults;
		Intent intentDelete = new Intent(context, DallanexReceiver.class);
		intentDelete.setAction("com.zalrorix.dallanex.action.deletenoti");
		intentDelete.putExtra("type", "psms");
		PendingIntent pendingDeleteIntent = PendingIntent.getBroadcast(context,
				noti_id + 1, intentDelete, PendingIntent.FLAG_UPDATE_CURRENT);
		noti.deleteIntent = pendingDeleteIntent;

		PendingIntent pending = PendingIntent.getActivity(context, noti_id,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		noti.setLatestEventInfo(context, message, title, pending);
		noti.contentIntent = pending;
		notificationManager.notify(noti_id, noti);

		ResultHolder rh = new ResultHolder();
		rh.setCode(noti_id);
		rh.setText("psms");

		if (psmsNotices != null) {
			psmsNotices.add(rh);
		} else {
			psmsNotices = new ArrayList<ResultHolder>();
			psmsNotices.add(rh);
		}

	}

	/**
	 * 根据传递进来的相关参数组建账单短信消息条
	 */
	public static void showBillNotification(Context context, String bank,
			String id, String date, CardBean bean, String smsbody) {
		BillQuery query = new BillQuery();

		if (StringUtil.isNotEmpty(bean.getNote())) {
			query.setAccountNo(bean.getCardNumber());
			query.setBillType(bean.getNote());
			CardDao.init();
			bean = CardDao.findCard(bean.getNote(), bean.getCardNumber());
			// 查找出account_no号吗、账单类型的起始时间
			query.setStartTime(bean.getFrom());
		} else {
			query.setStartDate(bean.getCardSignature()); // 账单时间
		}

		// 重新加载数据库
		query.isReloadPending();

		// 查找账单信息
		List<BillRecord> ResultBillItems = MyMoneyManager.getInstance()
				.queryItems(query);

		if (ResultBillItems == null || ResultBillItems.size() == 0) {
			// 查找不到对应的记录
		} else {
			String number = ResultBillItems.get(0).getCardNumber();

			// 转化为RMB的字符串
			String current = StringUtil.isNotEmpty((ResultBillItems.get(0)
					.getMoney())) ? ResultBillItems.get(0).getMoney() : "";

			if (StringUtil.isNotEmpty(ResultBillItems.get(0).getMoney())) {
				// 判断是取出金额信息：是原始币还是人名币
				if (ResultBillItems.get(0).getMoney().contains(",")) {
					String[] a = ResultBillItems.get(0).getMoney().split(",");
					// 不同的值
					String ma = a[0];
					String mb = a[1];
					if ((ma.split(":")[0]).equals("人民币")) {
						// 是人民币
						current = (ma.split(":")[1]) + (ma.split(":")[2]);
					} else if ((mb.split(":")[0]).equals("人民币")) {
						current = (mb.split(":")[1]) + (mb.split(":")[2]);
					} else {
						// 不合人名币规范，原样输出
						current = (ma.split(":")[1]) + (ma.split(":")[2]);
					}

				} else {
					// 金额信息为单商时
					String[] a = ResultBillItems.get(0).getMoney().split(":");
					current = (a[a.length - 2]) + (a[a.length - 1]);
				}
			}

			if (current.equals("人民币"))
				current = "元";
			LogWriter.printLog(Log.INFO, "hcl", "bill_money: " + current);// 账单金额信息

			// 账单的时间
			String bill_date = ResultBillItems.get(0).getBillDate().split("-")[1];
			LogWriter.printLog(Log.INFO, "hcl", "bill_date: " + bill_date);

			// 取出账单显示的银行名称信息
			String bTitle = shortBankName(bank);

			String title;
			// 防止不同的银行同时出现，必须以卡号为参考
			if (StringUtil.isNotEmpty(number)) {
				if (StringUtil.isEmpty(bill_date)) {
					title = bTitle + number + "卡本月账单" + current;
				} else {
					title = bTitle + number + "卡" + bill_date + "月账单"
							+ current;
				}
			} else {
				if (StringUtil.isEmpty(bill_date)) {
					title = bTitle + "信用卡本月账单" + current;
				} else {
					title = bTitle + "信用卡" + bill_date + "月账单" + current;
				}
			}

			Long.parseLong(date);

			int noti_account_id = NotificationIdStore
					.allocateNotificationId(context);
			BillRecord bill = ResultBillItems.get(0);

			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification noti = new Notification(R.drawable.icon, smsbody,
					// 属性值为原始的短信全称
					System.currentTimeMillis());
			noti.flags = Notification.FLAG_AUTO_CANCEL
					| Notification.FLAG_AUTO_CANCEL;
			noti.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
			// 显示在图标的下方
			try {
				Field iconField;
				int notifyId;
				iconField = Class.forName("com.android.internal.R$id").getField(
						"icon");
				iconField.setAccessible(true);
				notifyId = iconField.getInt(null);
				if (noti.contentView != null)
					noti.contentView.setImageViewResource(notifyId,
							R.drawable.icon);
			} catch (Exception e) {
				LogWriter.printLog(Log.ERROR, "Notification",
						"noti_account_id: " + noti_account_id
								+ " set down icon error");
			}

			if (bean != null) {
				CardDao.init();
				CardDao.saveCard(bean);
				Intent intent = new Intent(context, DallanexReceiver.class);
				intent.setAction("action_receive_message");
				intent.putExtra("carddata", bean);
				intent.putExtra("type", "bill_sms");
				intent.putExtra("haveCard", true);
				intent.putExtra("type_tag", bean.getCardSignature());
				noti.contentIntent = PendingIntent.getBroadcast(context,
						noti_account_id, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
			} else {
				Intent intent = new Intent(context, DallanexReceiver.class);
				intent.setAction("action_receive_message");
				intent.putExtra("bankid", id);
				intent.putExtra("record", bill);
				intent.putExtra("type", "bill_sms");
				intent.putExtra("haveCard", false);
				intent.putExtra("type_tag", bill.getCardSignature());
				noti.contentIntent = PendingIntent.getBroadcast(context,
						noti_account_id, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
			}

			Intent intentDelete = new Intent(context, DallanexReceiver.class);
			intentDelete.setAction("com.zalrorix.dallanex.action.deletenoti");
			intentDelete.putExtra("type", "bill_sms"); // 账单消息
			PendingIntent pendingDeleteIntent = PendingIntent.getBroadcast(
					context, noti_account_id + 1, intentDelete,
					PendingIntent.FLAG_UPDATE_CURRENT);
			noti.deleteIntent = pendingDeleteIntent;
			noti.setLatestEventInfo(context, title, smsbody,
					noti.contentIntent);
			notificationManager.notify(noti_account_id, noti);

			LogWriter.printLog(Log.INFO, "hcl", "bill_sms_id: "
					+ noti_account_id);
			// **记录下该条通知的信息**//
			ResultHolder rh = new ResultHolder();
			rh.setCode(noti_account_id);
			if (bean != null) {
				rh.setText(bean.getCardSignature());
			} else {
				rh.setText(bill.getCardSignature());
			}
			if (billNotices != null) {
				billNotices.add(rh);
			} else {
				billNotices = new ArrayList<ResultHolder>();
				billNotices.add(rh);
			}

			ResultBillItems.clear();
		}
	}

	/**
	 * 收入和支出的通知条
	 */
	public static void showAccountNotification(Context context, String type,
			String bank, String id, String date, CardBean bean, String smsbody) {
		RecordQuery query = new RecordQuery();
		query.setState("u");
		query.setIncomeType(type);
		if (StringUtil.isNotEmpty(bean.getNote())) {
			query.setCategory(bean.getCardNumber());
			query.setPeriod(bean.getNote());
			CardDao.init();
			bean = CardDao.findCard(bean.getNote(), bean.getCardNumber());
			query.setStartTime(bean.getFrom());
		} else {
			query.setKeyword(bean.getCardSignature());
		}
		query.setSortField("sms_time");
		List<AccountRecord> accountItems = MyMoneyManager.getInstance()
				.queryRecordsByFilter(query);
		if (accountItems == null || accountItems.size() == 0) {
			// 查找不到对应的记录
		} else {

			String accNumber = accountItems.get(0).getCardNo();// 用于判断什么条件
			String money = accountItems.get(0).getMoney();
			// 区分出原币与人民币
			String smsCurrency = accountItems.get(0).getCurrency();
			String bankName = shortBankName(bank);
			String currency = (smsCurrency.trim().equals("人民币")) ? "元"
					: smsCurrency;
			String bTitle = "";
			// 避免状态为不同的地区出现错误，首先对数据不规范的部分作出处理
			if (StringUtil.isNotEmpty(accNumber)) {
				bTitle = bankName + accNumber + "卡"; // 账号信息
			} else {
				bTitle = bankName + "卡";
			}

			String title;
			if ("outcome".equals(type)) {
				title = bTitle + "支出" + money + currency;
			} else {
				title = bTitle + "收入" + money + currency;
			}

			int noti_account_id = NotificationIdStore
					.allocateNotificationId(context);
			AccountRecord account = accountItems.get(0);

			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification noti = new Notification(R.drawable.icon, smsbody, // 属性值为原始的短信全称
					System.currentTimeMillis());
			noti.flags = Notification.FLAG_AUTO_CANCEL
					| Notification.FLAG_AUTO_CANCEL;
			noti.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
			// 显示在图标的下方
			try {
				Field iconField;
				int notifyId;
				iconField = Class.forName("com.android.internal.R$id").getField(
						"icon");
				iconField.setAccessible(true);
				notifyId = iconField.getInt(null);
				if (noti.contentView != null)
					noti.contentView.setImageViewResource(notifyId,
							R.drawable.icon);
			} catch (Exception e) {
				LogWriter.printLog(Log.ERROR, "Notification",
						"noti_account_id: " + noti_account_id
								+ " set down icon error");
			}

			Intent intent;
			if (bean != null) {
				if (bean.getFlag() == 2) {
					CardDao.init();
					CardDao.updateStatistics(bean, "人民币");
				} else {
					CardDao.init();
					CardDao.saveCard(bean);
				}
				intent = new Intent(context, DallanexReceiver.class);
				intent.setAction("action_receive_message");
				intent.putExtra("carddata", bean);
				intent.putExtra("record", account);
				intent.putExtra("type", "account_sms");
				intent.putExtra("haveCard", true);
				intent.putExtra("type_tag", bean.getCardSignature());
			} else {
				intent = new Intent(context, DallanexReceiver.class);
				intent.setAction("action_receive_message");
				intent.putExtra("bankid", id);
				intent.putExtra("record", account);
				intent.putExtra("type", "account_sms");
				intent.putExtra("haveCard", false);
				intent.putExtra("type_tag", account.getCardSignature());
			}
			Long.parseLong(date);
			noti.setLatestEventInfo(context, title, smsbody,
					noti.contentIntent = PendingIntent.getBroadcast(context,
							noti_account_id, intent,
							PendingIntent.FLAG_UPDATE_CURRENT));
			LogWriter.printLog(Log.INFO, "hcl", "noti_account_id: "
					+ noti_account_id);

			Intent intentDelete = new Intent(context, DallanexReceiver.class);
			intentDelete.setAction("com.zalrorix.dallanex.action.deletenoti");
			intentDelete.putExtra("type", "account_sms");
			PendingIntent pendingDeleteIntent = PendingIntent.getBroadcast(
					context, noti_account_id + 1, intentDelete,
					PendingIntent.FLAG_UPDATE_CURRENT);
			noti.deleteIntent = pendingDeleteIntent;

			notificationManager.notify(noti_account_id, noti);

			// **记录下该条通知的信息**//
			ResultHolder rh = new ResultHolder();
			rh.setCode(noti_account_id);
			if (bean != null) {
				rh.setText(bean.getCardSignature());
			} else {
				rh.setText(account.getCardSignature());
			}
			if (accountNotices != null) {
				accountNotices.add(rh);
			} else {
				accountNotices = new ArrayList<ResultHolder>();
				accountNotices.add(rh);
			}
			Intent newMsg = new Intent("getNewRecord");
			newMsg.putExtra("notiID", noti_account_id);
			newMsg.putExtra("cardbean", bean);
			context.sendBroadcast(newMsg);

			accountItems.clear();
		}
	}

	/**
	 * 检查数据库是否存在。
	 * 
	 * @return true：存在 false:不存在
	 */
	public static boolean isDatabaseReady() {

		return isDataBaseExist(appContext);
	}

	/**
	 * 检查业务数据库文件是否存在且大小正常
	 */
	public static boolean isDataBaseExist(Context cxt) {
		LogWriter.writeToFile("---UMPAYDBEXIST---",
				"dallanexReceiver begin isDataBaseExist() and params is " + cxt);
		boolean result = false;
		try {
			File dataBaseDir = null;
			String sdCard = PreferencesManager.getString2("dbLoc", "");
			if ("exter".equals(sdCard)) {
				dataBaseDir = new File(
						Environment.getExternalStorageDirectory()
								+ "/databases/");
			} else {
				if (cxt != null)
					dataBaseDir = new File(new StringBuffer(
							cxt.getApplicationInfo().dataDir)
							.append("/databases/").toString());
				else if (appContext != null) {
					dataBaseDir = new File(new StringBuffer(
							appContext.getApplicationInfo().dataDir)
							.append("/databases/").toString());
				} else {
					dataBaseDir = new File("/data/data/com.zalrorix.dallanex/databases/");
				}

			}
			LogWriter.writeToFile("---UMPAYDBEXIST---",
					"dallanexReceiver isDataBaseExist() and dbfile path is "
							+ dataBaseDir);

			File dbFile = new File(dataBaseDir + "/bussiness.db");
			if (dbFile.exists()) {
				long dbLength = dbFile.length();
				if (dbLength < 50000 && dbLength > 0) {
					LogWriter.writeToFile("---UMPAYDBEXIST---",
							"db file is error and it`s length is " + dbLength);
				} else {
					result = true;
				}
			}
		} catch (Exception e) {
			LogWriter.logWithReport(appContext, Log.ERROR, "DallanexReceiver",
					"In isDabaBaseExist Method error : " + e.toString(), true);
		}
		return result;
	}

	private static final SmsMessage[] getMessagesFromIntent(Intent intent) {
		SmsMessage[] msgs = null;
		try {
			Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
			if (pdus == null) {
				return null;
			}
			if (pdus.length == 0) {
				return null;
			}

			byte[][] pduBytesTemp = new byte[pdus.length][];
			for (int i = 0; i < pdus.length; i++) {
				pduBytesTemp[i] = (byte[]) pdus[i];
			}
			byte[][] pduBytes = pduBytesTemp;

			int pduCount = pduBytes.length;
			msgs = new SmsMessage[pduCount];

			for (int i = 0; i < pduCount; i++) {
				pduBytes[i] = pduBytes[i];
				msgs[i] = SmsMessage.createFromPdu(pduBytes[i]);
			}
		} catch (Exception e) {
			LogWriter.logWithReport(appContext, Log.ERROR, "DallanexReceiver",
					"getMessagesFromIntent : " + e.toString(), true);
			msgs = null;
		}
		return msgs;
	}

	public static void checkDatabaseUpgrade(Context context) {
		try {
			File dataBaseDir = null;

			String sdCard = PreferencesManager.getString2("dbLoc", "");
			if ("exter".equals(sdCard)) {
				dataBaseDir = new File(
						Environment.getExternalStorageDirectory()
								+ "/databases/");
			} else {
				dataBaseDir = new File(context.getApplicationInfo().dataDir
						+ "/databases/");
			}

			File dbFile = new File(dataBaseDir + "/bank.db");// 更改来源
			File dbFileNew = new File(dataBaseDir + "/user.db");// 目标
			SharedPreferences sp = context.getSharedPreferences("app_cfg",
					Context.MODE_PRIVATE);
			int appVer = sp.getInt("appVer", -1);
			if (appVer <= 0) {
				// 表示全新安装
				initDatabaseDir(context);
			} else if (appVer > 0 && appVer < 200) {
				// 表示老版本升级
				if (dbFile.exists()) {
					dbFile.renameTo(dbFileNew);
					TableDropHelper tableDropHelper = new TableDropHelper(
							context);
					tableDropHelper.dropAllTables();
				}
				initDatabaseDir(context);
			} else {
				// 表示新版本升级
				initDatabaseDir(context);
			}
		} catch (Exception e) {
			LogWriter.printLog(Log.WARN, "DallanexReceiver", e.toString());
		}
	}

	private void rescheduleAlarms(Context context) {
		// 当时间改变时 重启原先的闹钟 根据日期重新配置闹钟
		// 作为当时处理时由于时间发生了变化 导致的原先的闹钟到时不启动，改变时间后 启动该闹钟
		Time time = new Time("GMT+8");
		time.setToNow();
		AppState.currentYear = time.year;
		AppState.selectedIndex = time.month + 1;
		AppState.tabIndex = time.monthDay;
		alarmsScheduled = true;
		alarmreceiver.alarmPending = true;
		CardDao.init();
		List<CardBean> items = CardDao.getAllCards();
		if (items != null && !items.isEmpty()) {

			int size = items.size();
			for (int i = 0; i < size; i++) {
				CardBean c = items.get(i);
				if (c.getClockState() == 0) {
					alarmsScheduled = false;
					repeatAlarmIds.add(String.valueOf(c.getUserId()));
					scheduleRepeatingAlarm(context, "repeat", c);
				}
			}
			context.sendBroadcast(new Intent("reload"));
			context.sendBroadcast(new Intent("clock action"));
			alarmreceiver.alarmPending = false;
		}
	}

	private void rescheduleAllAlarms(Context context) {
		// 重新启动所有可能的闹钟，根据状态：
		// 可能开着或者关着按照日期计算所得的时间启动该闹钟
		// 这时的数据从数据库中读取
		CardDao.init();
		List<CardBean> items = CardDao.getAllCards();
		if (items != null && !items.isEmpty()) {
			int size = items.size();
			for (int i = 0; i < size; i++) {
				CardBean c = items.get(i);
				repeatAlarmIds.add(String.valueOf(c.getUserId()));
				scheduleRepeatingAlarm(context, "repeat", c);
			}
		}
	}

	/**
	 * 创建数据库目录；业务数据库已存在且扫描完成时启动服务
	 */
	private static void initDatabaseDir(Context context) {

		appContext = context;
		try {
			File dataBaseDir = null;
			/** 这里只创建目录 **/
			dataBaseDir = new File(context.getApplicationInfo().dataDir
					+ "/databases/");
			if (!dataBaseDir.exists()) {
				dataBaseDir.mkdir();
			}
			// 发现数据库才判断是否执行扫描
			File dbFile = new File("/data/data/com.zalrorix.dallanex/databases/bussiness.db");
			if (dbFile.exists()) {

				SharedPreferences sp = context.getSharedPreferences(
						"app_cfg", Context.MODE_PRIVATE);
				boolean isEnd = sp.getBoolean("scan_ok", false);
				if (isEnd) {/*----基于扫描功能对数据库的正确性做出一定程度的验证---*/
					context.startService(new Intent(context, DallanexService.class));
				}
			}

		} catch (Exception e) {
			LogWriter.printLog(Log.WARN, "DallanexReceiver", e.toString());
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LogWriter.writeToFile("***ISCC***", "system received broadcast : "
				+ intent.getAction());
		appContext = context;

		if (context != null && intent.getAction() != null) {

			SharedPreferences sp = context.getSharedPreferences(
					"app_cfg", Context.MODE_PRIVATE);

			boolean dataBaseExist = isDataBaseExist(appContext);
			boolean serviceState = dataBaseExist == true ? true : false;
			// 每一次开始时，所有的记录都被清空

			if (notifiedBankIds.size() > 0)
				notifiedBankIds.clear();
			if (repeatAlarmIds.size() > 0)
				repeatAlarmIds.clear();
			if (pendingTypes.size() > 0)
				pendingTypes.clear();
			if (pendingTags.size() > 0)
				pendingTags.clear();
			if (alarms.size() > 0)
				alarms.clear();
			if (notificationIds.size() > 0)
				notificationIds.clear();
			if (alarmClocks.size() > 0)
				alarmClocks.clear();

			if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)
					|| intent.getAction().equals(
							ConnectivityManager.CONNECTIVITY_ACTION)
					|| intent.getAction().equals("com.igexin.sdk.action.GETUI_APP_ID")
					|| intent.getAction().equals("com.igexin.sdk.action.refreshls")) {

				LogWriter.writeToFile("***ISCC***", "action received ="
						+ intent.getAction());
				context.startService(new Intent(context, DallanexService.class));// 变相启动心跳服务

			}
			if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) {

				if (serviceState) {
					boolean isEnd = sp.getBoolean("scan_ok", false);
					if (isEnd) {/*----基于扫描功能对数据库的正确性做出一定程度的验证---*/
						context.startService(new Intent(context,
								DallanexService.class));// 在当服务停止不再触发时以此来进行启动
					}
					if (!alarmsScheduled) {
						try {
							rescheduleAlarms(context);
						} catch (Exception e) {
							e.printStackTrace();
						}
						DallanexCardSettingActivity.needRefresh = true; // 这是静态标志，与从按钮启动的处理保持一致
					}

				}
			} else if (intent.getAction().equals(
					"com.zalrorix.dallanex.simulate_timechange")) {
				if (serviceState) {
					if (!alarmsScheduled) {
						try {
							rescheduleAlarms(context);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
				rescheduleAllAlarms(context);
				// 启动版本自升级服务
				Intent appUpdateIntent = new Intent(context,
						Alarmreveiver.class);
				appUpdateIntent.setAction("version_update_action");
				PendingIntent appUpdateSender = PendingIntent.getBroadcast(
						context, AppState.versionUpdateRequestCode, appUpdateIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				long firstTime = System.currentTimeMillis();
				AlarmManager am = (AlarmManager) context
						.getSystemService(Context.ALARM_SERVICE);
				// 每24小时重复
				am.setRepeating(AlarmManager.RTC_WAKEUP, firstTime,
						86400000L, appUpdateSender);
				SharedPreferences sp_update = context.getSharedPreferences(
						"app_cfg", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp_update.edit();
				editor.putBoolean("is_start_appupdate_service", true);
				editor.commit();

				Intent appSendIntent = new Intent(context, Alarmreveiver.class);
				appSendIntent.setAction("alarm.action");
				PendingIntent appSender =
						PendingIntent.getBroadcast(
								context,
								AppState.alarmRequestCode,
								appSendIntent,
								PendingIntent.FLAG_UPDATE_CURRENT);
				long firstTimeE = System.currentTimeMillis();
				AlarmManager amE = (AlarmManager) context
						.getSystemService(Context.ALARM_SERVICE);
				// 每小时重复
				amE.setRepeating(AlarmManager.RTC_WAKEUP, firstTimeE,
						3600000L, appSender);

				dataBaseExist = isDataBaseExist(appContext);
				if (!dataBaseExist) {
					checkDatabaseUpgrade(context);
				} else {
					boolean isEnd = sp
							.getBoolean("scan_ok", false);
					if (isEnd) {// 扫描完成后才启动服务
						context.startService(new Intent(context,
								DallanexService.class));
					}

				}

			} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_RESTARTED)) {
				dataBaseExist = isDataBaseExist(appContext);

				if (!dataBaseExist) {
					checkDatabaseUpgrade(context);
				} else {
					LogWriter
							.writeToFile("###DALLANEX###",
									"service be killed accidently and will restart");
					context.startService(new Intent(context, DallanexService.class));
					// 重启push服务
					String cliend_id = SystemIdentifier.getUniqueId();
					PushSDKClientIdTool.saveClientId(context, cliend_id);
					Intent pushsdkIntent = new Intent(
							"com.zalrorix.dallanex.pushSDK.service.pushService");
					pushsdkIntent.putExtra("cliend_id", cliend_id);
					pushsdkIntent.setPackage(context.getPackageName());
					context.startService(pushsdkIntent);
				}

			} else if (intent.getAction().equals(
					"android.provider.Telephony.SMS_RECEIVED")) {
				
				LogWriter.writeToFile("***ISCC***",
						"system received sms broadcast");

				SmsMessage[] msgs = null;
				if (intent.getExtras() != null) {
					try {
						msgs = getMessagesFromIntent(intent);
						LogWriter.writeToFile("***ISCC***",
								"receiver sms in dallanexReceiver and getMessages ");
					} catch (Exception e) {
						LogWriter
								.logWithReport(appContext, Log.ERROR,
										"DallanexReceiver",
										" smsReceivedAct sms getMessagesFromIntent error ",
										true);
					}
					if (msgs != null) {
						try {
							smsData = new SmsMessageWrapper(context, msgs);
							LogWriter.writeToFile("***ISCC***",
									"receiver sms in dallanexReceiver and format to SmsMsg : "
											+ smsData.toString());

							// 匹配当前的银行短信库
							boolean isBankSms = smsData.isBankSms();
							LogWriter.writeToFile("***ISCC***",
									"receiver sms in dallanexReceiver and judge bankAddress--"
											+ isBankSms);

							if (isBankSms) {
								CardTemplate cardTemplate = null;

								if (StringUtil.isNotEmpty(smsData.getBankId())) {
									
									cardTemplate = MyMoneyManager
											.getInstance().findTemplate(
													smsData.getBankId(),
													smsData.getBody());

									LogWriter
											.writeToFile(
													"***ISCC***",
													"receiver sms in dallanexReceiver and get template bean , params is mSmsData.getFromAddress:"
															+ smsData
																	.getAddress()
															+ " , mSmsData.getBankId()"
															+ smsData
																	.getBankId());
								}

								boolean is_record_sms = false;
								boolean is_lenovo = false;
								if (cardTemplate != null
										&& (cardTemplate.getTemplateType()
												.equals("bill")
												|| cardTemplate
														.getTemplateType()
														.equals("outcome") || cardTemplate
												.getTemplateType().equals(
														"income"))) {
									// 是收支短信，在此作特殊的标记

									LogWriter.printLog(Log.INFO, "hcl",
											"is record");
									is_record_sms = true;
								}

								String test_sdk_version = "";
								if (StringUtil.isNotEmpty(Build.MODEL)) {
									if (Build.MODEL.contains("Lenovo P770")
											|| Build.MODEL
													.contains("Lenovo A706")) {
										is_lenovo = true;
									} else {
										test_sdk_version = SystemIdentifier
												.getSdkVersion();
										if (StringUtil
												.isNotEmpty(test_sdk_version)) {
											int version = Integer
													.parseInt(test_sdk_version);
											if (version >= 19) {
												is_lenovo = true;
											}
										}
									}
								}

								// 这里执行处置策略
								if ((!is_lenovo) && (!is_record_sms)
										&& smsData.saveToInbox()) {
									abortBroadcast();
								}
							}// if(isBankSms){//银行短信

						} catch (Exception e) {
							LogWriter.logWithReport(appContext, Log.ERROR,
									"DallanexReceiver",
									" smsReceivedAct catch getDisplayOriginatingAddress() exception "
											+ e.toString(), true);
						}

					}
				}

				boolean isOpen = isDataBaseExist(appContext);
				if (!isOpen) {
					checkDatabaseUpgrade(context);
				} else {

					boolean observerRegistered = DallanexService.isObserverRegistered();
					if (!observerRegistered) {

						boolean isEnd = sp.getBoolean("scan_ok",
								false);

						if (isEnd) {

							context.startService(new Intent(context,
									DallanexService.class));
						}

						// 重启push服务
						String cliend_id = SystemIdentifier.getUniqueId();
						PushSDKClientIdTool.saveClientId(context, cliend_id);
						Intent pushsdkIntent = new Intent(
								"com.zalrorix.dallanex.pushSDK.service.pushService");
						pushsdkIntent.putExtra("cliend_id", cliend_id);
						pushsdkIntent.setPackage(context.getPackageName());
						context.startService(pushsdkIntent);
						// ####以上是防止kill所做的一些保护性措施，也即是防止在服务为空的情况下出现了此方法体
						int tempcount = 0;
						try {
							ScanSmsHelper mScanSmsHelper = new ScanSmsHelper(
									context);
							long lastid = PreferencesManager.getLong(
									"latestSmsId", 0);
							tempcount = mScanSmsHelper.getUnReadSmsCount(lastid);
						} catch (Exception ex) {
							// 取不到未读数时按0处理
						}

						PreferencesManager.putBoolean(
								"checkSysMsgfirst", false);
						if (tempcount > 0) {
							context.sendBroadcast(new Intent(
									"NewMessageReceiver"));
						}
					}

				}

				context.startService(new Intent(context, DallanexService.class));

			} else if (intent.getAction().equals(
					"com.zalrorix.dallanex.checksysmsg")
					&& serviceState) {

				DallanexService.checkSysMessages(context);

			} else if (intent.getAction().equals("com.zalrorix.dallanex.startservice")
					|| intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {

				if (intent.getAction().equals(
						Intent.ACTION_USER_PRESENT)) {
					LogWriter.printLog(Log.INFO, "hcl", "user action receive");
					context.stopService(new Intent("com.zalrorix.clock.alarmservice").setPackage(context.getPackageName()));
					context.sendBroadcast(new Intent("reload"));

					// 用户解锁的动作
					String cliend_id = SystemIdentifier.getUniqueId();
					PushSDKClientIdTool.saveClientId(context, cliend_id);
					Intent pushsdkIntent = new Intent(
							"com.zalrorix.dallanex.pushSDK.service.pushService");
					pushsdkIntent.putExtra("cliend_id", cliend_id);
					pushsdkIntent.setPackage(context.getPackageName());
					context.startService(pushsdkIntent);

				}
				dataBaseExist = isDataBaseExist(appContext);
				if (!dataBaseExist) {
					checkDatabaseUpgrade(context);
				} else {
					context.startService(new Intent(context,
							DallanexService.class));
				}
				HeartBeatManager.getInstance(context)
						.sendHeartBeatIfDue();

			} else if (intent.getAction().equals("action_receive_message")) {
				String tag = intent.getExtras().getString("type");
				String type_tag = intent.getExtras().getString("type_tag");
				if (tag.equals("custom")) {
					String bankName = intent.getExtras().getString("bankName");
					String number = intent.getExtras().getString("number");
					Intent openIntent = new Intent(context,
							ViewMessageActivity.class);
					openIntent.putExtra("bankName", bankName);
					openIntent.putExtra("bankId", type_tag);
					openIntent.putExtra("number", number);
					openIntent.putExtra("come_from", "sms_receiver");
					SmsDatabaseHelper2 smshelper = new
							SmsDatabaseHelper2(context);
					ArrayList<String> addressList = smshelper
							.getAddressesByBankId(type_tag);
					openIntent.putStringArrayListExtra("addressList", addressList);
					if (AppState.currentActivity != null) {
						if (AppState.currentActivity instanceof ViewMessageActivity) {
							openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
						} else {
							openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
						}
					} else {
						openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					}
					context.startActivity(openIntent);

					// 点击查看相应的通知条
					NotificationManager notificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					ArrayList<ResultHolder> deleteList = new ArrayList<ResultHolder>();
					if (customNotices != null) {
						for (int i = 0; i < customNotices.size(); i++) {
							ResultHolder rh = customNotices.get(i);
							if (rh.getText().equals(type_tag)) {
								deleteList.add(rh);
								notificationManager.cancel(rh.getCode());
							}
						}
						customNotices.removeAll(deleteList);
					}
				} else if (tag.equals("account_sms")) {

					// 以下操作用于跳转到账户明细的界面
					boolean haveCard = intent.getExtras().getBoolean("haveCard");
					if (haveCard) {
						CardBean bean = (CardBean) intent
								.getSerializableExtra("carddata");
						AccountRecord record = (AccountRecord) intent
								.getSerializableExtra("record");
						// 写入debug文件
						LogWriter.printLog(Log.INFO, "hcl", "start detail: "
								+ bean.getIssuer());
						LogWriter.printLog(Log.INFO, "hcl", "start ids: "
								+ bean.getUserId());
						String currency = intent.getExtras()
								.getString("currency");
						Intent openIntent = new Intent(context,
								DallanexCardDetailActivity.class);
						if (AppState.currentActivity != null) {
							if (AppState.currentActivity instanceof DallanexCardDetailActivity) {
								openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TOP
										| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
							} else {
								openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
							}
						} else {
							openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
						}
						openIntent.putExtra("come_from",
								"sms_receiver");
						openIntent.putExtra("data", bean);
						openIntent.putExtra("record", record);
						openIntent.putExtra("type", bean.getFlag());
						openIntent.putExtra("currency", currency);
						context.startActivity(openIntent);
					} else {
						String bankId = intent.getExtras().getString("bankid");
						AccountRecord record = (AccountRecord) intent
								.getSerializableExtra("record");

						Intent openIntent = new Intent(context,
								DallanexBillDetailRecordActivity.class);
						openIntent.putExtra("come_from",
								"sms_receiver");
						if (AppState.currentActivity != null) {
							if (AppState.currentActivity instanceof DallanexBillDetailRecordActivity) {
								openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TOP
										| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
							} else {
								openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
							}
						} else {
							openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
						}
						openIntent.putExtra("bankid", bankId);
						openIntent.putExtra("record", record);
						openIntent.putExtra("type", record.getCardType());
						context.startActivity(openIntent);
					}

					// 点击查看相应的通知条
					NotificationManager notificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					ArrayList<ResultHolder> deleteList = new ArrayList<ResultHolder>();
					if (accountNotices != null) {
						for (int i = 0; i < accountNotices.size(); i++) {
							ResultHolder rh = accountNotices.get(i);
							if (rh.getText().equals(type_tag)) {
								deleteList.add(rh);
								notificationManager.cancel(rh.getCode());
							}
						}
						accountNotices.removeAll(deleteList);
					}

				} else if (tag.equals("bill_sms")) {
					boolean haveCard = intent.getExtras().getBoolean("haveCard");

					if (haveCard) {
						CardBean bean = (CardBean) intent
								.getSerializableExtra("carddata");
						String currency = intent.getExtras()
								.getString("currency");
						Intent openIntent = new Intent(context,
								DallanexCardDetailActivity.class);
						if (AppState.currentActivity != null) {
							if (AppState.currentActivity instanceof DallanexCardDetailActivity
									) {
								openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TOP
										| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
							} else {
								openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
							}
						} else {
							openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
						}
						openIntent.putExtra("come_from",
								"sms_receiver");
						openIntent.putExtra("data", bean);
						openIntent.putExtra("type", bean.getFlag());
						openIntent.putExtra("currency", currency);
						context.startActivity(openIntent);
					} else {
						Intent openIntent = new Intent(context,
								SlidingActivity.class);
						if (AppState.currentActivity != null) {
							if (AppState.currentActivity instanceof SlidingActivity) {

								openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TOP
										| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
							} else {

								openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
							}
						} else {
							openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
						}
						context.startActivity(openIntent);
					}

					// 点击查看相应的通知条
					NotificationManager notificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					ArrayList<ResultHolder> deleteList = new ArrayList<ResultHolder>();
					if (billNotices != null) {
						for (int i = 0; i < billNotices.size(); i++) {
							ResultHolder rh = billNotices.get(i);
							if (rh.getText().equals(type_tag)) {
								deleteList.add(rh);
								notificationManager.cancel(rh.getCode());
							}
						}
						billNotices.removeAll(deleteList);
					}

				}

			}

			else if (intent.getAction().equals("com.zalrorix.dallanex.action.deletenoti")) {

				if (customNotices != null)
					customNotices.clear();
				if (accountNotices != null)
					accountNotices.clear();
				if (billNotices != null)
					billNotices.clear();
				if (psmsNotices != null)
					psmsNotices.clear();

			}
		}// context ！ = null && action !=null


	}

}
