package com.zalrorix.dallanex;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.bank2.OrderDetail;
import com.zalrorix.dallanex.database2.VersionHelper;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dialog.ActivityDialog;
import com.zalrorix.dallanex.dialog.UpdateDialog;
import com.zalrorix.dallanex.log.AppLog;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.parser.ActivationConfParser;
import com.zalrorix.dallanex.parser.ActivationParser;
import com.zalrorix.dallanex.parser.OnLineDataUpdate;
import com.zalrorix.dallanex.parser.VersionRequest;
import com.zalrorix.dallanex.pushSDK.util.PushSDKClientIdTool;
import com.zalrorix.dallanex.receiver.Alarmreveiver;
import com.zalrorix.dallanex.receiver.AppDownloadService;
import com.zalrorix.dallanex.receiver.AppUpdateReceiver;
import com.zalrorix.dallanex.receiver.ConnectivityReceiver;
import com.zalrorix.dallanex.receiver.DallanexService;
import com.zalrorix.dallanex.ui.setting.SettingActivity;
import com.zalrorix.dallanex.ui.setting.SettingsPanel;
import com.zalrorix.dallanex.yxbutil.ApkInstaller;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import com.zalrorix.dallanex.yxbutil.ApkDownloader;
import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.stat.DurationTracker;
import org.zalrorix.framework.util.AndroidUtil;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

import java.io.File;
import java.util.Timer;

public class YxbTabActivity extends YXBGeneralActivityTab implements
		RadioGroup.OnCheckedChangeListener {
	String tag = "YxbTabActivity";
	private TabHost tabHost;

	/**
	 * 重试次数
	 */
	int retryCount = 0;
	String apkMd5 = "";

	private RadioGroup tabGroup;
	public static boolean[] checkedFlags;

	public Activity getCurrentActivity() {

		return super.getCurrentActivity();
	}

	// 下载更新进度条
	UpdateDialog productdialog = null;
	private boolean updateReceiverRegistered = false;
	private boolean tabReceiverRegistered = false;
	private AppUpdateReceiver appUpdateReceiver = null;
	UpdateTask updateTask = null;
	Timer timer = null;
	boolean pendingUpdate = false;

	private BroadcastReceiver connectivityReceiver = null;

	private Intent searchIntent;
	private Intent surroundIntent;
	private Intent serviceIntent;
	private Intent homeIntent;
	private Intent settingIntent;

	SettingsPanel settingsPanel;

	Handler uiHandler = new Handler();
	public static boolean sendEnabled = true;

	public static boolean activationEnabled = true;
	NetworkChecker activationChecker;
	SharedPreferences prefs = null;
	String dialogTitle = "";
	private RadioButton serviceTabButton = null;
	RadioButton moreTabButton = null;

	/**
	 * 统计应用启动时长
	 */
	private long startTime = 0l;

	private ResultCallback activationListener = new ActivationListenerImpl(this);

	ResultCallback confirmListener = new ConfirmListenerImpl(this);
	private ResultCallback clientIdListener = new ClientIdListenerImpl(this);
	static public NotificationManager notificationManager = null;
	static public ApkInstaller updateManager = null;

	public static void removeActivationDialog() {
		AppLog.log(4, "hcl", "activationco removedialog");
		if (AppState.activationPending) {
			AppState.activationPending = false;
			PreferencesManager.putInt("activationstate", 0);
		}
	}

	Handler handler = new HandlerImpl(this);

	public YxbTabActivity() {
	}

	private void reVerify() {
		AppLog.log(4, "hcl", "reVerfication start");
		AccountFlow bd = new AccountFlow();
		bd.setShowProgress(false);
		bd.setCancelable(false);

		String url = StringUtil.expandPlaceholders(
				this,
				new AppConfig(this).getConfig("bankinfo_url"),
				null,
				null,
				null,
				null);
		bd
				.startLoginFlowDefault(this, url, activationListener,
						new ActivationConfParser(this), "xml");

	}

	private ResultCallback bankInfoListener = new BankInfoListenerImpl(this);

	private ResultCallback updateListener = new UpdateListenerImpl(this);

	private void syncBankInfo() {
		AccountFlow bd = new AccountFlow();
		bd.setShowProgress(false);
		bd.setCancelable(false);
		bd.setRequestType(5000);
		String url = StringUtil.expandPlaceholders(
				this,
				new AppConfig(this).getConfig("bankinfo_url"),
				null,
				null,
				null,
				null);
		bd.startLoginFlowDefault(this, url, bankInfoListener, new ActivationParser(this),
				"xml");
	}

	private TabHost.TabSpec createTabSpec(String tag, int rid, Intent intent) {
		TabHost.TabSpec spec = tabHost.newTabSpec(tag);
		spec.setIndicator(getString(rid));
		spec.setContent(intent);
		return spec;
	}

	void sendShowNotification(String content, String lowVersion) {
		Intent intent = new Intent("show_notification");
		intent.putExtra("content", content);
		intent.putExtra("low_version", lowVersion);
		sendBroadcast(intent);
	}

	private static void reportClick(String content) {
		DataCollectActionData ad = new DataCollectActionData();
		ad.setModule(DataCollectActionData.MODULE_HOME);
		ad.setPage(DataCollectActionData.PAGE_YXB);
		ad.setAction(DataCollectActionData.ACTION_CLICK);
		ad.setName(DataCollectActionData.NAME_MENU_ITEM);
		ad.setContent("button", content);
		ActionCollector.getInstance().addData(ad);
	}

	// 发送带注册码的激活短信，失败时记录激活状态
	boolean sendActivationSms() {
		boolean sent = false;
		if (!AndroidUtil.isSimReady(this)) {
			PreferencesManager.putInt("activationstate", 4);
			AppState.activationPending = false;
		} else if (AndroidUtil.isAirplaneModeOn(this)) {
			PreferencesManager.putInt("activationstate", 4);
			AppState.activationPending = false;
		} else {
			String content = "\u6b22\u8fce\u4f7f\u7528\u94f6\u4fe1\u5b9d\uff0c\u60a8\u7684\u6ce8\u518c\u7801:{"
					+ SystemIdentifier.getUniqueId()
					+ "}\uff0c\u4ee5\u65b9\u4fbf\u60a8\u4f7f\u7528\u540e\u7eed\u670d\u52a1\u3002";
			if (!AndroidUtil.sendSmsWithCallback(this, "second", dialogTitle, content, null)) {
				PreferencesManager.putInt("activationstate", 4);
				AppState.activationPending = false;
			} else {
				sent = true;
			}
		}
		return sent;
	}

	void updateBankData() {
		OrderDetail[] versions = new VersionHelper(this).findAll();
		String version = versions != null && versions.length > 0 ? versions[0]
				.getOrderId() : "0";
		AccountFlow flow = new AccountFlow();
		flow.setShowProgress(false);
		flow.setCancelable(false);
		String url = StringUtil.expandPlaceholders(this,
				new AppConfig(this).getConfig("bankinfo_url"), null, null,
				null, null);
		LogWriter.log(4, "hcl", "update data url:" + url);
		flow.startLoginFlowDefault(this, url, dataUpdateListener, new VersionRequest(this,
				version, versions), "xml");
	}

	void downLoadApk() {
		if (updateManager != null && AppState.apkDownloading) {
			updateManager.showDownloadProgress();
		} else {
			String path = Environment.getExternalStorageDirectory().getPath()
					+ "/yinxinbao.apk";
			File file = new File(path);
			if (file.exists()) {
				if (SystemIdentifier.verifyMd5(path, apkMd5)) {
					org.zalrorix.framework.util.ApkInstaller.install(getApplicationContext(), file);
				} else {
					startService(new Intent(this, AppDownloadService.class));
				}
			} else {
				startService(new Intent(this, AppDownloadService.class));
			}
		}
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_HOME;
	}

	// 当前版本不低于给定版本时返回true；版本为空或解析失败时也返回true
	public final boolean isCurrentVersionAtLeast(String version) {
		boolean result = false;
		boolean fallback = true;
		if (version != null && version.length() > 0 && !version.equals("null")) {
			String[] parts = version.split("[.]");
			String[] currentParts = SystemIdentifier.getVersionName().split(
					"[.]");
			int i = 0;
			boolean compared = false;
			try {
				while (i < parts.length) {
					if (i == currentParts.length && compared
							|| Integer.parseInt(parts[i]) > Integer
									.parseInt(currentParts[i])) {
						return result;
					}
					if (Integer.parseInt(parts[i]) != Integer
							.parseInt(currentParts[i])) {
						result = true;
						return result;
					}
					i++;
					compared = true;
				}
				result = compared;
				return result;
			} catch (Exception e) {
				LogWriter.log(5, tag, e.toString());
				e.printStackTrace();
			}
		}
		return fallback;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_YXB;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {

		case R.id.radio_button0:
			this.tabHost.setCurrentTabByTag("tab_tag_home");
			reportClick("我的");
			break;

		case R.id.radio_button1:
			this.tabHost.setCurrentTabByTag("tab_tag_surround");
			reportClick("周边优惠");
			break;
		case R.id.radio_button2:
			this.tabHost.setCurrentTabByTag("tab_tag_search");
			reportClick("银行网点");
			break;
		case R.id.radio_button3:
			this.tabHost.setCurrentTabByTag("tab_tag_service");

			if (prefs.getBoolean("show_tab_noti", true)) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.index_tab_4_clk);
				serviceTabButton.setCompoundDrawablesWithIntrinsicBounds(
						null, drawable, null, null);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("show_tab_noti", false);
				editor.commit();

			}
			reportClick("银行服务");
			break;
		case R.id.radio_button4:
			this.tabHost.setCurrentTabByTag("tab_tag_more");

			if (prefs.getBoolean("show_more_new", true)) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.index_tab_5_clk);
				moreTabButton.setCompoundDrawablesWithIntrinsicBounds(null,
						drawable, null, null);
			}

			if (prefs.getBoolean("have_newversion_app", false)) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.index_tab_5_clk);
				moreTabButton.setCompoundDrawablesWithIntrinsicBounds(null,
						drawable, null, null);
			}
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("show_more_new", false);
			editor.putBoolean("have_newversion_app", false);
			editor.commit();
			reportClick("更多");
			break;
		default:
			break;
		}

	}

	@Override
	public void onContentChanged() {

		super.onContentChanged();
	}

	UserInfoCallback loginCallback = new LoginCallbackImpl(this);

	ResultCallback dataUpdateListener = new DataUpdateListenerImpl(this);

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferencesManager.putBoolean("enter_app_complete", true);

		// 统计应用程序时长
		startTime = System.currentTimeMillis();
		DurationTracker.start(startTime + "", this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yxbtab);
		PreferencesManager.init(this);
		activationChecker = new NetworkChecker();
		prefs = this.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
		PreferencesManager.putBoolean("scan_ok", true);
		PreferencesManager.putBoolean("frist_start_app", false);
		appUpdateReceiver = new AppUpdateReceiver();
		IntentFilter intentFilter1 = new IntentFilter();
		intentFilter1.addAction("NewMessageReceiver");
		intentFilter1.addAction("newMessage");
		intentFilter1.addAction("show_notification");
		if (!this.tabReceiverRegistered) {
			registerReceiver(appUpdateReceiver, intentFilter1);
			tabReceiverRegistered = true;
		}
		tabReceiver = new TabReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("tab_tag_home");
		intentFilter.addAction("tab_tag_search");
		intentFilter.addAction("tab_tag_service");
		intentFilter.addAction("tab_tag_surround");
		intentFilter.addAction("tab_tag_setting");
		intentFilter.addAction("get_bbsmsg");
		intentFilter.addAction("show_appupdate_new");
		intentFilter.addAction("send");
		if (updateReceiverRegistered == false) {
			registerReceiver(tabReceiver, intentFilter);
			updateReceiverRegistered = true;
		}
		connectivityReceiver = new ConnectivityReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, filter);
		if (updateManager == null)
			updateManager = new ApkDownloader(YxbTabActivity.this);

		NetworkChecker checker = new NetworkChecker();
		if (checker.checkNetwork(this, false)) {
			new ActivationCheckThread(this).start();
			AppState.activationThreadStarted = true;
		} else {
			AppState.syncEnabled = false;
			AppState.sendEnabled = false;
		}

		startService(new Intent(this, DallanexService.class));

		Intent it = new Intent(this, Alarmreveiver.class);
		it.setAction("alarm.action");
		// 使用PendingIntent 把意图发送给广播接收者
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
				AppState.alarmRequestCode, it, PendingIntent.FLAG_UPDATE_CURRENT);

		long begintime = System.currentTimeMillis();

		((AlarmManager) getSystemService(Context.ALARM_SERVICE))
				.setRepeating(AlarmManager.RTC_WAKEUP, begintime,
						60 * 60 * 1000,
						pendingIntent);

		Intent pushItent = new Intent(this, Alarmreveiver.class);
		pushItent.setAction("pull_pushmsg");
		// 使用PendingIntent 把意图发送给广播接收者
		PendingIntent push_pendingIntent = PendingIntent.getBroadcast(this,
				AppState.pushRequestCode, pushItent, PendingIntent.FLAG_UPDATE_CURRENT);

		long push_begintime = System.currentTimeMillis();

		((AlarmManager) getSystemService(Context.ALARM_SERVICE))
				.setRepeating(AlarmManager.RTC_WAKEUP, push_begintime,
						3 * 60 * 60 * 1000, push_pendingIntent);

		if (activationChecker.checkNetwork(this, false)) {

			AccountFlow flow = new AccountFlow();
			flow.setShowProgress(false);
			flow.setCancelable(false);

			String url = StringUtil.expandPlaceholders(
					this,
					new AppConfig(this).getConfig("bankinfo_url"),
					null,
					null,
					null,
					null);
			flow
					.startLoginFlowDefault(this, url, this.updateListener,
							new OnLineDataUpdate(AppConfig.KEYS, this),
							"xml");

		}

		SharedPreferences pre = getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
		if (pre.contains("havefavourate")) {
			SharedPreferences.Editor editor = pre.edit();
			editor.remove("havefavourate");
			editor.commit();
		}

		tabGroup = (RadioGroup) this.findViewById(R.id.main_tab);
		tabGroup.setOnCheckedChangeListener(this);

		homeIntent = new Intent(this, YxbFirstTabActivity.class);
		surroundIntent = new Intent(this, SurroundPromoteActivity.class);
		searchIntent = new Intent(this, SearchActivity.class);
		serviceIntent = new Intent(this, BankServiceActivity.class);
		settingIntent = new Intent(this, SettingActivity.class);
		tabHost = this.getTabHost();

		TabHost.TabSpec homeSpec = createTabSpec("tab_tag_home", R.string.main_home,
				homeIntent);
		tabHost.addTab(homeSpec);
		TabHost.TabSpec surroundSpec = createTabSpec("tab_tag_surround",
				R.string.main_surround, surroundIntent);
		tabHost.addTab(surroundSpec);
		TabHost.TabSpec searchSpec = createTabSpec("tab_tag_search",
				R.string.main_bank_search, searchIntent);
		tabHost.addTab(searchSpec);
		TabHost.TabSpec serviceSpec = createTabSpec("tab_tag_service",
				R.string.main_bank_service, serviceIntent);
		tabHost.addTab(serviceSpec);
		TabHost.TabSpec moreSpec = createTabSpec("tab_tag_more", R.string.more,
				settingIntent);
		tabHost.addTab(moreSpec);

		((RadioButton) this.findViewById(R.id.radio_button0))
				.setChecked(true);

		serviceTabButton = ((RadioButton) findViewById(R.id.radio_button3));
		if (prefs.getBoolean("show_tab_noti", true)) {
			Drawable drawable = getResources().getDrawable(
					R.drawable.home_btn_bg_new);
			serviceTabButton.setCompoundDrawablesWithIntrinsicBounds(null,
					drawable, null, null);

		} else {

			Drawable drawable = getResources().getDrawable(
					R.drawable.index_tab_4_clk);
			serviceTabButton.setCompoundDrawablesWithIntrinsicBounds(null,
					drawable, null, null);

		}

		moreTabButton = ((RadioButton) findViewById(R.id.radio_button4));

		if (prefs.getBoolean("have_newversion_app", false)) {

			Drawable drawable = getResources().getDrawable(
					R.drawable.index_tab_5_new);
			moreTabButton.setCompoundDrawablesWithIntrinsicBounds(null,
					drawable, null, null);

		} else {

			Drawable drawable = getResources().getDrawable(
					R.drawable.index_tab_5_clk);
			moreTabButton.setCompoundDrawablesWithIntrinsicBounds(null,
					drawable, null, null);
		}

		SharedPreferences preferences = this.getSharedPreferences(
				"app_preferences", MODE_PRIVATE);

		LogWriter.log(4, "hcl", "send ok1");

		// 根据存储的clientid是否有效传存储的clientid，yxbcid存储的为当前生效的clientid
		if (!((preferences.getString("LOG_HOST", "").equals("")) || (preferences
				.getInt("LOG_PORT", 0) == 0))) {
			LogWriter.log(4, "hcl", "send ok");
			String state = prefs.getString("clientid_state", "");

			if (!state.equals("1")) {

				SharedPreferences.Editor editor = prefs.edit();
				String ClientId = org.zalrorix.framework.util.SystemIdentifier.getUniqueId();
				editor.putString("yxbcid", ClientId);
				editor.commit();
				syncBankInfo();
			} else {

				if (prefs.getBoolean("need_resign", false)) {

					SharedPreferences.Editor editor = prefs.edit();

					String client_ = preferences.getString("C_ID", "");

					if (StringUtil.isNotEmpty(client_)) {

						editor.putString("yxbcid", client_);

					} else {

						String ClientId = SystemIdentifier.getUniqueId();
						editor.putString("yxbcid", ClientId);
					}

					editor.commit();
					syncBankInfo();

				}
			}

		}

		SharedPreferences pref = this.getSharedPreferences("app_cfg",
				MODE_PRIVATE);
		if (pref.contains("activationtime")) {

			long activationtime = pref.getLong("activationtime", 0);

			long current = System.currentTimeMillis();

			if ((current - activationtime) >= 1000 * 60 * 60 * 24) {

				AppLog.log(4, "hcl", "reVerfication");
				if (activationChecker.isNetworkAvailable(this, false)) {

					AppLog.log(4, "hcl", "reVerfication1");
					reVerify();
					pref = this.getSharedPreferences("app_cfg", MODE_PRIVATE);
					SharedPreferences.Editor edit = pref.edit();
					edit.putLong("activationtime", System.currentTimeMillis());
					edit.commit();

				}

			} else {

				AppLog.log(4, "hcl",
						"reVerfication not out time");
			}

		} else {

			AppLog.log(4, "hcl", "reVerfication3");

			if (activationChecker.isNetworkAvailable(this, false)) {

				AppLog.log(4, "hcl", "reVerfication2");
				pref = this.getSharedPreferences("app_cfg", MODE_PRIVATE);
				SharedPreferences.Editor edit = pref.edit();
				edit.putLong("activationtime", System.currentTimeMillis());
				edit.commit();
				reVerify();

			}

		}

		/***
		 * 重置进入后台时间
		 */
		AppState.backgroundTime = 0l;

	}

	protected void onDestroy() {
		if (this.tabReceiverRegistered)
			unregisterReceiver(appUpdateReceiver);
		if (this.updateReceiverRegistered)
			unregisterReceiver(tabReceiver);
		unregisterReceiver(this.connectivityReceiver);

		/**
		 * 退出应用释放外部引用
		 */
		LogWriter.log(4, "hcl", "destroy");

		try {
			DallaNexApplication app = (DallaNexApplication) this
					.getApplication();
			if (app.mapManager != null) {
				app.mapManager.destroy();
				app.mapManager = null;
			}
		} catch (Exception e) {
			LogWriter.log(6, tag, StackTraces.stackTraceToString(e), false);
			e.printStackTrace();
		}

		// 统计应用程序时长
		DurationTracker.end(startTime + "");

		super.onDestroy();
	}

	private TabReceiver tabReceiver;

	protected void onResume() {
		super.onResume();

		AppState.inBackground = false;

		/**
		 * 判断邀请用户评价的条件是否满足，如果满足，则弹出邀请评价的对话框
		 **/
		if (AppState.backgroundTime != 0
				&& System.currentTimeMillis() - AppState.backgroundTime > 30 * 1000) {
			if (PreferencesManager.getBoolean("enter_app_complete", false)) {
				long times = PreferencesManager
						.getLong("app_enter_times", 0l);
				PreferencesManager.putLong("app_enter_times",
						++times);
				if (times >= 1) {
					long clicktimes = PreferencesManager.getLong(PreferencesManager
							.marketTimesKey(), 0l);
					if (clicktimes == 0) {

						Intent intent = new Intent();
						intent
								.putExtra("msg_content",
										getString(R.string.market_evalute_open_times));
						intent.setClassName(this.getPackageName(),
								ActivityDialog.class.getName());
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
						this.startActivity(intent);

						AppState.backgroundTime = 0l;

					}
				}
			}

		}

		boolean showNew = prefs.getBoolean("show_more_new", false);
		boolean isNew = prefs.getBoolean("have_newversion_app", false);

		if (showNew || isNew) {

			Drawable drawable = getResources().getDrawable(
					R.drawable.index_tab_5_new);
			moreTabButton.setCompoundDrawablesWithIntrinsicBounds(null,
					drawable, null, null);

		} else {

			Drawable drawable = getResources().getDrawable(
					R.drawable.index_tab_5_clk);
			moreTabButton.setCompoundDrawablesWithIntrinsicBounds(null,
					drawable, null, null);

		}

		DallanexService.sendBroadcastAction(this, "com.zalrorix.dallanex.startservice");

		String cid = SystemIdentifier.getUniqueId();
		PushSDKClientIdTool.saveClientId(this, cid);// 保存客户端id
		Intent intent = new Intent("com.zalrorix.dallanex.pushSDK.service.pushService");
		intent.putExtra("cliend_id", cid);
		intent.setPackage(getPackageName());
		startService(intent);

		AppState.currentActivity = this;

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onUserLeaveHint() {

		/**
		 * 标记已进入后台及进入时间
		 */
		AppState.inBackground = true;
		AppState.backgroundTime = System.currentTimeMillis();
	}

	public final void sendActivation() {
		if (activationEnabled) {
			AppLog.log(4, "hcl", "send activationconfrim");
			AccountFlow bd = new AccountFlow();
			bd.setShowProgress(false);
			bd.setCancelable(false);
			bd.setRequestType(5000);
			String url = StringUtil.expandPlaceholders(
					this,
					new AppConfig(this)
							.getConfig("bankinfo_url"),
					null,
					null,
					null,
					null);
			bd.startLoginFlowDefault(this, url, clientIdListener,
					new ActivationConfParser(this), "xml");

		} else {
			AppState.activationPending = false;
		}
	}

}
