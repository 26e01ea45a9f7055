package com.zalrorix.dallanex.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.MessageActivity;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.SurroundPromoteActivity;
import com.zalrorix.dallanex.applock.AppLockManager;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.database.ScanSmsHelper;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.heartbeat.HeartBeatManager;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.messageCenter.ActionListener;
import com.zalrorix.dallanex.messageCenter.MessageCenterManager;
import com.zalrorix.dallanex.ui.message.ViewMessageActivity;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;
import org.zalrorix.framework.util.AndroidUtil;
import org.zalrorix.framework.util.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Long-running service that watches the SMS store and takes incoming SMS through a dynamically
 * registered receiver. It also schedules the heartbeat alarm and raises message-center
 * notifications.
 */
public class DallanexService extends Service {
	public static SmsObserver smsObserver;
	public static DallanexReceiver smsReceiver = null;
	public static ResetHandler instance = null;
	
	String discountKey = "com.zalrorix.umapy.discount"; //优惠信息，msg
	String moneyKey = "com.zalrorix.dallanex.mymoney";	// 我的钱夹，msg
	String estimateKey = "com.zalrorix.dallanex.estimate"; // 我要评价
	String smsKey = "com.zalrorix.dallanex.sms"; //我的短信
	
	static
	{
		// The native library must be loaded before init() is called in onCreate.
		Log.d("DallanexService","load lib --> uninstalled_observer");
		System.loadLibrary("uninstall");
	}
	
	/**
	*  检测系统消息,删除无用信息
	*/
	public static void checkSysMessages(Context context) {
		//删除无用系统短信
		SmsDatabaseHelper2 smsDatabaseHelper = new SmsDatabaseHelper2(context);
		smsDatabaseHelper.deleteAll();
		//有没有未读短信
		int count = 0;
		// If counting unread SMS fails, count stays 0 and no broadcast is sent.
		try{
			ScanSmsHelper scan = new ScanSmsHelper(context);
			count = scan.getUnReadSmsCount(0);
		}catch(Exception e){}
		//标记首次检查已完成
	    PreferencesManager.putBoolean("checkSysMsgfirst", false);
	    // The first-check flag above is cleared even when counting failed.
	    if(count > 0){
	    	sendBroadcastAction(context, "NewMessageReceiver");
	    }
	}

	public static void sendBroadcastAction(Context context, String action){
		Intent smsReceived = new Intent(action).setPackage(context.getPackageName());
		context.sendBroadcast(smsReceived);
	}
	
	public static boolean isObserverRegistered() {
		return DallanexService.smsObserver != null;
	}
	
	/**
	 * Creates the shared ResetHandler lazily. It is synchronized so that concurrent callers get
	 * the same instance.
	 */
	public static synchronized ResetHandler getInstance() {
		if (DallanexService.instance == null) {
			DallanexService.instance = new ResetHandler();
		}
		return DallanexService.instance;
	}

	/**
	 * 短信数量达到3条时发送短信通知
	 */
	void checkAndStartSmsNotify(int id) {
		// Nothing is shown unless SMS scanning has been enabled.
		if (PreferencesManager.getBoolean("scanSms", false)) {
			SmsDatabaseHelper2 smsHelper = new SmsDatabaseHelper2(getApplicationContext());
			int count = smsHelper.countAll();
			if (count < 3) {
				LogWriter.printLog(Log.INFO, "DallanexService",
						" checkAndStartSmsNotify(String userData, int id)  message < 3 return ");
			} else {
				// "#var#" in the resource text is replaced by the stored count; for example, 5
				// messages fill in "5".
				String message = getString(R.string.msg_center_sms_notice).replace("#var#", "" + count);
				Intent intent = new Intent();
				intent.putExtra("come_from", "notify");
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				LinkedList<String> bankIds = new LinkedList<String>();
				smsHelper.collectUnreadBankIds(bankIds);
				if (bankIds.size() <= 0) {
					LogWriter.printLog(Log.INFO, "DallanexService",
							" checkAndStartSmsNotify(String userData, int id)  no message return");
				} else {
					// With one bank, the notice opens that bank's message list with its id and
					// name. With more than one, it opens the combined message screen.
					if (bankIds.size() == 1) {
						intent.setClassName(getPackageName(), ViewMessageActivity.class.getName());
						intent.putExtra("bankId", bankIds.get(0));
						intent.putExtra("bankName", BankMgr.getBank(bankIds.get(0)).getName());
					} else if (bankIds.size() > 1) {
						intent.setClassName(getPackageName(), MessageActivity.class.getName());
					}
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					sendNotify(message, intent, id);
				}
			}
		}
	}

	/**
	 * 节日或长时间未查看周边优惠时发送优惠通知
	 */
	void checkAndStartDiscountNotify(String userData, int id) {
		Date now = Calendar.getInstance().getTime();
		LogWriter.printLog(Log.INFO, "MessageCenterManager", "check  checkAndStartDiscountNotify start");
		if (PreferencesManager.getBoolean("scanSms", false)) {
			String message;
			// "special" only looks up the festival table, keyed "month.day" without leading zeros.
			// For example, 25 December gives "12.25". getMonth() is zero-based, hence the +1.
			if ("special".equals(userData)) {
				String today = (now.getMonth() + 1) + "." + now.getDate();
				message = festivalDates.get(today);
				if (StringUtil.isEmpty(message)) {
					LogWriter.printLog(Log.INFO, "MessageCenterManager",
							" checkAndStartDiscountNotify(String userData, int id)  not festival ");
					return;
				}
			} else {
				SharedPreferences centerSp = getSharedPreferences("message_center", Context.MODE_PRIVATE);
				long surroundLastTime = centerSp.getLong("surround_last_time", 0L);
				// If the surround page time was never recorded, the last app-open time is used. If
				// both are 0, the gap equals the current time and the notice is sent.
				long lastTime = surroundLastTime == 0L ? centerSp.getLong("last_open_app_time", 0L) : surroundLastTime;
				// The threshold below is 10 days: 10 × 86,400,000 ms = 864,000,000 ms.
				message = getString(R.string.msg_center_discount_notify_0);
				// 距上次不足10天则不提示
				if (now.getTime() - lastTime < 864000000L) {
					LogWriter.printLog(Log.INFO, "MessageCenterManager",
							" checkAndStartDiscountNotify(String userData, int id)  time not reach ");
					return;
				}
			}
			Intent intent = new Intent();
			intent.putExtra("come_from", "notify");
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			intent.setClassName(getPackageName(), SurroundPromoteActivity.class.getName());
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			intent.putExtra("key_data", "back");
			sendNotify(message, intent, id);
		}
	}

	/**
	 * 
	 * 方法：发送消息中心的消息提示
	 * 
	 *@param message
	 *@param intent
	 *@param id
	 */
	final void sendNotify(String message, Intent intent, int id) {
		LogWriter.printLog(Log.INFO , "MessageCenterManager", " sendNotify ");
		
		/**
		 * 登陆以后才会提示
		 * */
		if ("0".equals(CardDao.getInstance().getLoginUserId())) {
			return;
		}

		// 与系统通知有关的管理类
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// 创建通知和设置提示消息，消息显示及主文本
		Notification notification = new Notification(
				R.drawable.wexin_no_innotification, message,
				System.currentTimeMillis() + 100);
		// 此标志位自动清除通知
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// 判断是否当前为静音时段
		if(AndroidUtil.isInQuietHours()) {
			// Sound and vibration are set only when AndroidUtil.isInQuietHours() returns true;
			// otherwise the notification has no defaults.
			notification.defaults = Notification.DEFAULT_SOUND
			| Notification.DEFAULT_VIBRATE;
		} else {
			notification.defaults = 0;
		}

		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with request code
		// 0, so the latest notice's target wins.
		PendingIntent pi = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(this, getString(R.string.app_name),
				message, pi);
		notification.contentIntent = pi;

		// Every notice uses this one fixed id, so each new one replaces the previous one in the
		// status bar.
		notificationManager.notify(20120202, notification);
		
		// The event is recorded only after a notification is posted. The logged-out return above
		// skips it.
		MessageCenterManager.getInstance().recordEvent(id);
		
	}
	
	/**
	 * All four ids hold the same value as the id passed to notify.
	 */
	private final int idFirst = 20120202;
	private final int idSecond = 20120202;
	private final int idThird = 20120202;
	private final int idFourth = 20120202;

	private final String centerTag = "MessageCenterManager";
	
	private ActionListener messageListener = new MessageCenterListener(this);
	
	Map<String, String> festivalDates = null;

	private native int init(String userSerial, String receiverPath);
	//通过反射获取所需的用户编码
	private String getUserSerial(){
		String userSerial = null;
		Object userManager = this.getSystemService(Context.USER_SERVICE);
		if(userManager == null) {
			Log.e("DallanexService", "userManager not exsit !!!");  
			return userSerial;
		}
		try {
			Method myUserHandleMethod = android.os.Process.class.getMethod("myUserHandle", new Class[0]);
			Object myUserHandle = myUserHandleMethod.invoke(android.os.Process.class, new Object[0]); 
			Method getSerialNumberForUser = userManager.getClass().getMethod("getSerialNumberForUser",
					myUserHandle.getClass()); 
			long serialNumber = (Long) getSerialNumberForUser.invoke(userManager, myUserHandle); 
			userSerial = String.valueOf(serialNumber);
		} catch (NoSuchMethodException e) {
			Log.e("DallanexService", "", e);
		} catch (IllegalArgumentException e) {
			Log.e("DallanexService", "", e);
		} catch (IllegalAccessException e) {
			Log.e("DallanexService", "", e);
		} catch (InvocationTargetException e) {
			Log.e("DallanexService", "", e);
		}
		return userSerial;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
 
	@Override
	public void onCreate() {
		super.onCreate();
		LogWriter.writeToFile("###DALLANEX###", "service onCreate");
		
		// The observer is built around the shared ResetHandler, which onStart resets.
		ResetHandler instance = getInstance();
		DallanexService.smsObserver = new SmsObserver(instance, this);
		// notifyForDescendants is true, so changes anywhere under the conversations URI are
		// reported.
		getContentResolver().registerContentObserver(Uri.parse("content://mms-sms/conversations"), true, DallanexService.smsObserver);
		
		DallanexService.smsReceiver = new DallanexReceiver();
		IntentFilter smsFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		//动态注册广播，提高优先级
		smsFilter.addAction("com.zalrorix.dallanex.checksysmsg");
		smsFilter.addCategory(Intent.CATEGORY_DEFAULT);
		// Maximum priority places this receiver ahead of lower-priority receivers of the same
		// ordered SMS_RECEIVED broadcast.
		smsFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(DallanexService.smsReceiver, smsFilter);
		
		AppLockManager.registerScreenReceiver(this);
		// A failure here is only logged so that onCreate still finishes its setup.
		try{
			sendBroadcast(new Intent("com.zalrorix.dallanex.simulate_timechange").setPackage(getPackageName()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Schedule first alarm
		HeartBeatManager.getInstance(this).scheduleAlarm();
		
		//获取需要提示的节日
    	if(festivalDates == null){
    		// Keys are "month.day" without leading zeros, matching the lookup in
    		// checkAndStartDiscountNotify.
    		festivalDates = new HashMap<String, String>();
    		
    		festivalDates.put("5.1", getString(R.string.festival1151));
    		festivalDates.put("10.1", getString(R.string.festival1101));
    		festivalDates.put("2.14", getString(R.string.festival0214));
    		festivalDates.put("6.1", getString(R.string.festival0061));
    		festivalDates.put("12.25", getString(R.string.festival1225));
    		festivalDates.put("1.1", getString(R.string.festival0101));
    		
    	}
		
    	/***开始订阅监听消息***/
		MessageCenterManager.getInstance().startTracking();	
		
		// All four message-center keys share one listener.
		MessageCenterManager.getInstance().addActionListener(discountKey, messageListener);
		MessageCenterManager.getInstance().addActionListener(moneyKey, messageListener);
		MessageCenterManager.getInstance().addActionListener(estimateKey, messageListener);
		MessageCenterManager.getInstance().addActionListener(smsKey, messageListener);
		
		String uninstall = new AppConfig(this).getConfig("UNINSTALL");
		uninstall = StringUtil.expandPlaceholders(this, uninstall, null, null, null, null);
		
		// Below API 14 no user serial is passed. From 14 on it is read by reflection and may still
		// be null.
		if (Build.VERSION.SDK_INT < 14) {
			init(null, uninstall);
		} else {
			init(getUserSerial(), uninstall);
		}
		
		LogWriter.writeToFile("###DALLANEX###", "service onCreate finished");
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public void onDestroy() {
		super.onDestroy();
		this.stopForeground(true);
		// smsObserver.init() runs before the observer is unregistered and the static reference
		// cleared.
		if (DallanexService.smsObserver != null) {
			DallanexService.smsObserver.init();
			getContentResolver().unregisterContentObserver(DallanexService.smsObserver);
			DallanexService.smsObserver = null;
		}
		if (DallanexService.smsReceiver!=null) {
			unregisterReceiver(DallanexService.smsReceiver);
			DallanexService.smsReceiver = null;
		}
		LogWriter.writeToFile("###DALLANEX###", "service onDestroy");
		// The service starts itself again right after being destroyed.
		startService(new Intent(this, DallanexService.class));
	}
 
	@Override
	@SuppressWarnings("deprecation")
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Every start request resets the shared ResetHandler.
		getInstance().reset();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A failure to go foreground is only logged and reported. START_STICKY is returned either
		// way, so the system recreates the service after killing it.
		try{
			Notification notification = new Notification(R.drawable.ic_launcher_initial, getString(R.string.app_name), System.currentTimeMillis());
			notification.setLatestEventInfo(this, "银信宝", "请保持程序在后台运行，否则程序将无法为您进行短信记账", PendingIntent.getActivity(this, 0, new Intent(this, SlidingActivity.class), 0));  
			startForeground(0, notification);
		}catch(Exception e){
			LogWriter.logWithReport(getApplicationContext(), Log.ERROR, "DallanexService", " onStart set foreground to increase the priority error!",true);
		}
		return START_STICKY;
	}

}
