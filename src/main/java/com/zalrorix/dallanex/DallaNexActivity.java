package com.zalrorix.dallanex;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.zalrorix.dallanex.applock.AppLockManager;
import com.zalrorix.dallanex.collection.UserActionHelper;
import com.zalrorix.dallanex.collection.UserInfoHelper;
import com.zalrorix.dallanex.params.BankCardInfo;
import com.zalrorix.dallanex.params.OrderInfo;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.sms.model.ChargeInfo;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.parser.ChannelParser;
import com.zalrorix.dallanex.parser.PushMessageUpdate;
import com.zalrorix.dallanex.pushSDK.util.PushSDKClientIdTool;
import com.zalrorix.dallanex.receiver.Alarmreveiver;
import com.zalrorix.dallanex.receiver.DallanexService;
import com.zalrorix.dallanex.ui.help.HelpAct;
import com.zalrorix.dallanex.ui.message.ViewMessageActivity;
import com.zalrorix.dallanex.ui.message.ViewPushMsgListActivity;
import com.zalrorix.dallanex.ui.scansms.DallanexScanSmsProcessActivity;
import com.zalrorix.dallanex.ui.setting.BackgroundDataUpdater;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;
import com.zalrorix.dallanex.ui.surroundpromote.b.PromoteCallback;
import com.zalrorix.dallanex.ui.surroundpromote.promotion.LatestDataLoader;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import com.igexin.sdk.PushManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.zalrorix.framework.activity.ActivityStack;
import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

/**
 * Launcher activity: registers the message receiver, prepares the SMS copy thread, then sends the
 * user to help, SMS scanning or the main flow. The back key is swallowed while it is shown.
 */
public class DallaNexActivity extends Activity {

	public static boolean sHelpOnStart = false;
	CopySysSmsThread smsCopier;
	boolean serviceStarted = false;
	private long startTime = 0;
	private UserActionHelper dbHelper; 
	private ArrayList<OrderInfo> bankList;
	private LoginReceiver messageReceiver = null;
	private boolean receiverRegistered = false;
	
	
	private DialogInterface.OnClickListener dialogClickListener 
	= new HomeNavigationClickListener(DallaNexActivity.this);
	com.zalrorix.dallanex.ResultCallback sdkListener = 
		new InitErrorHandler(DallaNexActivity.this);
	PromoteCallback promoteListener 
		= new CompleteCallback(DallaNexActivity.this);
	/*
	 * 纯属为了获取银行列表信息
	 */
	private ResultCallback bankInfoCallback
		= new FirstLoadCallback(DallaNexActivity.this);
	public PromoteCallback promoteCallback
		= new CompleteCallback(DallaNexActivity.this);
	
	
	/**
	 * Builds the intent opened from a new-message notification, with "tips" and "abort_tips"
	 * extras. Unread counts come from two stores: SmsDatabaseHelper2 for SMS and SmsDatabaseHelper
	 * for push messages.
	 */
	final Intent buildNotificationIntent(Context context, String phoneNumber)
	{
		SmsDatabaseHelper2 smsDatabaseHelper = new SmsDatabaseHelper2(this);
		SmsDatabaseHelper smsDatabaseHelperPush = new SmsDatabaseHelper(this);
		String abortTips = context.getString(R.string.bank_new_sms_tips_default);
		
		Intent intent;
		int totalUnread = 0;
		int smsUnread = smsDatabaseHelper.countAll();
		int pushUnread = smsDatabaseHelperPush.countUnread();
		totalUnread = smsUnread + pushUnread;
		
		// Default text is head + total + foot. For example, 3 unread SMS and 2 unread push
		// messages give head + "5" + foot.
		String tips = context.getString(R.string.bank_new_items_tips_builder_head)
			+ totalUnread 
			+ context.getString(R.string.bank_new_items_tips_builder_foot);
		
	
		
		// Taken when only SMS are unread, and also when both counts are zero. One bank opens its
		// own message view; several banks open the message list.
		if (pushUnread == 0) {
			ArrayList<String> bankIdList = new ArrayList<String>();
			smsDatabaseHelper.collectUnreadBankIds(bankIdList);
			boolean hasDiff = false;
			// hasDiff turns true once any id differs from an earlier one. An empty or all-equal
			// list leaves it false.
			for (int i = 0; i < bankIdList.size(); ++i) {
				for (int j = 0; j < i; ++j) {
					if (!bankIdList.get(i).equals(bankIdList.get(j))) {
						hasDiff = true;
						break;
					}
				}
			}
			if (hasDiff) {
				intent = new Intent(context, MessageActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			} else {
				// All ids match here, so the first entry stands for every unread SMS.
				String bankName = smsDatabaseHelper.getBankNameById(bankIdList.get(0));
				tips = context.getString(R.string.bank_new_items_tips_builder_head)
					+ totalUnread 
					+ "条未读的"+bankName+"信息";
				intent = new Intent(context, ViewMessageActivity.class);
				intent.putExtra("bankName", bankName);
				intent.putExtra("bankId", bankIdList.get(0));
				intent.putExtra("number", phoneNumber);
				// A fresh SmsDatabaseHelper2 supplies this bank's sender addresses as
				// "addressList".
				intent.putStringArrayListExtra("addressList", 
						new SmsDatabaseHelper2(this).getAddressesByBankId(bankIdList.get(0)));
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			}
		} else if(smsUnread == 0) {
			// Only push messages are unread.
			ArrayList<String> bankIdList = smsDatabaseHelperPush.getUnreadBankIds();
			boolean hasDiff = false;
			for (int i = 0; i < bankIdList.size(); ++i) {
				for (int j = 0; j < i; ++j) {
					if (!bankIdList.get(i).equals(bankIdList.get(j))) {
						hasDiff = true;
						break;
					}
				}
			}
			if (hasDiff) {
				intent = new Intent(context, MessageActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			} else {
				String bankName = smsDatabaseHelperPush.getBankName(bankIdList.get(0));
				// A single push message shows its own title as tips and its sign as abort_tips,
				// instead of the count text.
				if (pushUnread == 1) {
					ChargeInfo info = new ChargeInfo();
					smsDatabaseHelperPush.fillUnreadMessage(info);
					abortTips = info.getSign();
					tips = info.getTitle();
				} else {
					tips = context.getString(R.string.bank_new_items_tips_builder_head)
					+ totalUnread 
					+ "条未读的"+bankName+"信息";
				}
				intent = new Intent(context, ViewPushMsgListActivity.class);
				intent.putExtra("bankName", bankName);
				intent.putExtra("bankId", bankIdList.get(0));
				intent.putExtra("number", phoneNumber);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			}
		} else {
			// Both stores have unread items. Bank names from both go into one list, and the target
			// is always the message list.
			ArrayList<String> bankNameList = new ArrayList<String>();
			smsDatabaseHelper.collectUnreadBankNames(bankNameList);
			smsDatabaseHelperPush.getUnreadBankNames(bankNameList);
			boolean hasDiff = false;
			for (int i = 0; i < bankNameList.size(); ++i) {
				for (int j = 0; j < i; ++j) {
					if (!bankNameList.get(i).equals(bankNameList.get(j))) {
						hasDiff = true;
						break;
					}
				}
			}
			// When all names match, only the text changes; the target stays MessageActivity.
			if (!hasDiff) {//都没有账户，或都是名字一样的
				String bankName = bankNameList.get(0);
				tips = context.getString(R.string.bank_new_items_tips_builder_head)
					+ totalUnread 
					+ "条未读的"+bankName+"信息";
			}
			intent = new Intent(context, MessageActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		// Every branch gets these two extras.
		intent.putExtra("abort_tips", abortTips);
		intent.putExtra("tips", tips);
		return intent;
	}
	
	
	// 启动服务并执行短信拷贝完成后的任务
	static void startServiceAndCopySms(DallaNexActivity activity)
	{
		// The start command goes out before the copy task runs.
		DallanexService.sendBroadcastAction(activity, "com.zalrorix.dallanex.startservice");
		new InitTask(activity, (byte) 0).execute(new String[]{"Copyed"});
	}
	
	
	/**
	 * Runs only when bussiness.db exists at this fixed path. It records an activation event, reads
	 * stored bank actions, and requests bank info with no dialog. The reply goes to
	 * bankInfoCallback and is parsed by ChannelParser with bankList.
	 */
	final void loadBankInfo()
	{
		File f = new File("/data/data/com.zalrorix.dallanex/databases/bussiness.db");
		if(f.exists()){
			
			DataCollectActionData actionData=new DataCollectActionData();
			actionData.setModule(DataCollectActionData.MODULE_HOME);
			actionData.setName(DataCollectActionData.NAME_ACTIVATE);
			actionData.setAction(DataCollectActionData.ACTION_AUTO);
			actionData.setPage(DataCollectActionData.PAGE_DALLANEX);
			ActionCollector.getInstance().addData(actionData);
			
			UserInfoHelper userInfoHelper = new UserInfoHelper(this);
			BankCardInfo info = userInfoHelper.getUserInfo();
			
			// The helper is closed right after reading; bankList keeps the result for the parser.
			dbHelper = new UserActionHelper(this);
			bankList = dbHelper.getActions();
			dbHelper.close();
			
			AccountFlow accountFlow = new AccountFlow();
			accountFlow.setAutoDismiss(false);
			accountFlow.setShowDialog(false);
			String bankUrl = StringUtil.expandPlaceholders(DallaNexActivity.this,
					new AppConfig(DallaNexActivity.this)
							.getConfig("bankinfo_url"), null, null, null, null);
			
			ResultCallback callback = bankInfoCallback;
			ArrayList<OrderInfo> list = bankList;
			info.getIdNo();
			accountFlow.startLoginFlowDefault(DallaNexActivity.this, bankUrl,
					callback,
					new ChannelParser(DallaNexActivity.this,list), "xml");
		}
	}
	
	
	// 短信拷贝准备好之后继续启动流程
	static void continueLaunch(DallaNexActivity activity)
	{
		// Bank info loads when "isfirstload" is missing or true. Only an explicit false skips it.
		if (!PreferencesManager.contains("isfirstload")) {
			activity.loadBankInfo();
		} else if (PreferencesManager.getBoolean("isfirstload", true)) {
			activity.loadBankInfo();
		}
		new LatestDataLoader(activity).fetchLatestData();
		String clientId = SystemIdentifier.getUniqueId();
		PushSDKClientIdTool.saveClientId(activity, clientId);
		SharedPreferences sharedPreferences = activity.getSharedPreferences("app_cfg", MODE_PRIVATE);
		// The update alarm is armed once, recorded by is_start_appupdate_service. It is armed
		// again whenever help is due on start.
		if (!sharedPreferences.getBoolean("is_start_appupdate_service", false) || sHelpOnStart) {
			LogWriter.printLog(Log.INFO, "hcl", "start checkupdate_clock");
			Intent updateIntent = new Intent(activity, Alarmreveiver.class);
			updateIntent.setAction("version_update_action");
			PendingIntent broadcast = PendingIntent.getBroadcast(activity,
					AppState.updateAlarmRequestCode, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// The interval 86400000 ms = 24 × 60 × 60 × 1000, one day, and the first run is now.
			// Re-arming with the same PendingIntent makes AlarmManager replace the earlier alarm
			// instead of adding a second one.
			long currentTimeMillis = System.currentTimeMillis();
			((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).setRepeating(
					AlarmManager.RTC_WAKEUP, currentTimeMillis, 86400000L, broadcast);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("is_start_appupdate_service", true);
			editor.commit();
		}
		// clientId is stored under "yxbcid" on every launch, unlike the one-time update flag.
		SharedPreferences.Editor editor = activity.getSharedPreferences("app_cfg", MODE_PRIVATE).edit();
		editor.putString("yxbcid", clientId);
		editor.commit();
		
		ArrayList<String> typeList = new ArrayList<String>();
		// The pull request carries the single type "0".
		typeList.add("0");
		AccountFlow accountFlow = new AccountFlow();
		accountFlow.setAutoDismiss(false);
		accountFlow.setShowDialog(false);
		String pullUrl = StringUtil.expandPlaceholders(activity,
				new AppConfig(activity).getConfig("pull_url"), null, null, null, null);
		// The request URL is a string resource followed by the expanded pull_url config.
		accountFlow.startLoginFlowDefault(activity, activity.getString(R.string.newurl_head) + pullUrl,
				new DallaNexDataCallback(activity), new PushMessageUpdate(activity, typeList), "xml");
		
		// The extra key is "cliend_id", the same key DallaNexApplication uses for this service.
		Intent pushIntent = new Intent("com.zalrorix.dallanex.pushSDK.service.pushService");
		pushIntent.putExtra("cliend_id", clientId);
		pushIntent.setPackage(activity.getPackageName());
		activity.startService(pushIntent);
		
		// Routing in priority order: help when sHelpOnStart is set, help when "active" is missing,
		// SMS scan while scanSms is not true, otherwise the main flow.
		if (sHelpOnStart) {
			activity.finish();
			Intent helpIntent = new Intent(activity, HelpAct.class);
			helpIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			activity.startActivity(helpIntent);
			activity.finish();
			// Cleared so later launches in the same process skip help.
			sHelpOnStart = false;
			// The flag is reset before starting. A Thread can be started only once; a second start
			// throws IllegalThreadStateException, which the catch records as smsCopyStarted false.
			if (activity.serviceStarted) {
				activity.serviceStarted = false;
				try {
					activity.smsCopier.start();
					AppState.smsCopyStarted = true;
				} catch (Exception e) {
					LogWriter.logWithReport(activity, Log.ERROR, "DallaNexActivity", StackTraces.stackTraceToString(e), false);
					AppState.smsCopyStarted = false;
					e.printStackTrace();
				}
			}
		} else if (!PreferencesManager.contains("active")) {
			activity.finish();
			Intent helpIntent = new Intent(activity, HelpAct.class);
			helpIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			activity.startActivity(helpIntent);
			activity.finish();
		} else if (!PreferencesManager.getBoolean("scanSms", false)) {
			// The last seen SMS id becomes key_max_scan_smsid, and latestSmsId is reset to 0
			// before the scan screen opens.
			PreferencesManager.putLong("key_max_scan_smsid", PreferencesManager.getLong("latestSmsId", 0L));
			PreferencesManager.putLong("latestSmsId", 0L);
			activity.finish();
			Intent scanIntent = new Intent(activity, DallanexScanSmsProcessActivity.class);
			// SlidingActivity's class name is passed as dest_class.
			scanIntent.putExtra("dest_class", SlidingActivity.class.getName());
			scanIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			activity.startActivity(scanIntent);
			activity.finish();
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else {
			try {
				// In the main flow the copy thread always starts here.
				activity.smsCopier.start();
				AppState.smsCopyStarted = true;
			} catch (Exception e) {
				AppState.smsCopyStarted = false;
				e.printStackTrace();
			}
			Intent startIntent = activity.getIntent();
			// When launched by the SMS receiver (come_from "sms_receiver"), the notification
			// target opens on top. Failures are logged and the launch continues.
			if (startIntent != null && startIntent.getExtras() != null) {
				String comeFrom = startIntent.getExtras().getString("come_from");
				if (comeFrom != null && comeFrom.equals("sms_receiver")) {
					Intent smsIntent = activity.getIntent();
					if (smsIntent != null && smsIntent.getExtras() != null) {
						String number = smsIntent.getExtras().getString("number");
						try {
							Intent notificationIntent = activity.buildNotificationIntent(activity, number);
							notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
							if (notificationIntent != null) {
								activity.startActivity(notificationIntent);
							}
						} catch (Exception e) {
							LogWriter.logWithReport(activity, Log.ERROR, "DallaNexActivity", StackTraces.stackTraceToString(e), false);
						}
					}
				}
			}
			// InitDataTask runs only in the main flow.
			new CardListLoadTask(activity).execute(new Void[]{null, null});
		}
	}
	
	
	
	/**
	 * 复制分享图片
	 */
	public final void copyShareImages() {

		// Writes the three share images from drawables into dataDir/files. If any one is missing,
		// all three are rewritten. Errors are only logged.
		try {
			File file = new File(getApplicationInfo().dataDir + "/files/");
			if(!file.exists()){
				file.mkdirs();
			}
		
			File file_share_img = new File(getApplicationInfo().dataDir
					+ "/files/app_share_img.png");
			File file_pro_share_img = new File(getApplicationInfo().dataDir
					+ "/files/pro_share_img.png");
			File file_app_all_img = new File(getApplicationInfo().dataDir
					+ "/files/app_all_img.png");
			if (!file_share_img.exists() || !file_pro_share_img.exists()
					|| !file_app_all_img.exists()) {

				ApplicationInfo appInfo = getApplicationInfo();
				int shareResId = getResources().getIdentifier("app_share_img",
						"drawable", appInfo.packageName);
				int proShareResId = getResources().getIdentifier("pro_share_img",
						"drawable", appInfo.packageName);

				int allResId = getResources().getIdentifier("app_all_img",
						"drawable", appInfo.packageName);

				Bitmap shareBitmap = BitmapFactory.decodeResource(getResources(), shareResId);
				Bitmap proShareBitmap = BitmapFactory
						.decodeResource(getResources(), proShareResId);
				Bitmap allBitmap = BitmapFactory
						.decodeResource(getResources(), allResId);

				FileOutputStream shareOut = new FileOutputStream(
						getApplicationInfo().dataDir + "/files/app_share_img.png");

				FileOutputStream proShareOut = new FileOutputStream(
						getApplicationInfo().dataDir + "/files/pro_share_img.png");

				FileOutputStream allOut = new FileOutputStream(
						getApplicationInfo().dataDir + "/files/app_all_img.png");

				shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, shareOut);
				shareOut.flush();
				shareOut.close();

				proShareBitmap.compress(Bitmap.CompressFormat.PNG, 100, proShareOut);
				proShareOut.flush();
				proShareOut.close();

				allBitmap.compress(Bitmap.CompressFormat.PNG, 100, allOut);
				allOut.flush();
				allOut.close();

			}
		} catch (Exception e) {
			LogWriter.printLog(Log.INFO, "hcl",
					"copy img error: " + e.toString());
			e.printStackTrace();
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startTime = System.currentTimeMillis();
		// Registered under its start time in ms, the same key onDestroy removes.
		ActivityStack.addActivity("" + startTime,DallaNexActivity.this);
		// 当程序锁锁定或者进入排除列表的Activity时，即退出。
		if (AppLockManager.isInExcludedActivity(this) || !AppState.isNotificationEnabled) {
			// Leaves early when excluded or when AppState.isNotificationEnabled is false. The
			// receiver is never registered on this path.
			finish();
			return ;
		} else {
			
			PushManager.getInstance().initialize(this.getApplicationContext());
			setContentView(R.layout.main_home);
			this.messageReceiver = new LoginReceiver(this, (byte) 0);
			IntentFilter filter = new IntentFilter();
			filter.addAction("NewMessageReceiver");
			filter.addAction("allowedlogin");
			filter.addAction("newMessage");
			
			this.registerReceiver(this.messageReceiver, filter);
			// onDestroy unregisters only when this is set, because the early exit skips
			// registration.
			receiverRegistered = true;
			
			//获取设备唯一标识作为ClientID保存
			PushSDKClientIdTool.saveClientId(this, SystemIdentifier.getUniqueId());
			
			new LoginImageTask(this, (byte) 0).execute("");
			
			AppState.currentActivity = this;
			SharedPreferences sharedPreferences = getSharedPreferences("app_cfg", MODE_PRIVATE);
			// The stored appVer, or 0 on first run, is kept as key_old_appversion and handed to
			// the copy thread.
			int oldversion = sharedPreferences.getInt("appVer", 0);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("key_old_appversion",oldversion);
			editor.commit();	
			
			DataCollectActionData actionData = new DataCollectActionData();
			actionData.setModule(DataCollectActionData.MODULE_APPLICATION);
			actionData.setName(DataCollectActionData.NAME_LAUNCH);
			actionData.setAction(DataCollectActionData.ACTION_AUTO);
			actionData.setPage(DataCollectActionData.PAGE_APP);
			ActionCollector.getInstance().addData(actionData);
			// Created here but started later, in continueLaunch.
			smsCopier = new CopySysSmsThread("COPYSMS", 
					getApplicationContext(), new ProgressHandler(),oldversion);
		}
	}

	@Override
	protected void onDestroy() {
		if(this.receiverRegistered){
			this.unregisterReceiver(this.messageReceiver);
		}
		ActivityStack.removeActivity("" + startTime);
		super.onDestroy();
		
		AppState.currentActivity = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 禁止返回
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Not passing back to super keeps the default back handling from running.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppState.currentActivity = DallaNexActivity.this;
		AppState.userLeftApp = false;

		// This action is one the activity's own receiver listens for.
		sendBroadcast(new Intent("NewMessageReceiver"));
		
		BackgroundDataUpdater.getInstance(this).cancelUpdate();
	}

	@Override
	protected void onUserLeaveHint() {
		// Reset to false in onResume.
		AppState.userLeftApp = true;

	}
}
