package com.zalrorix.dallanex;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.dallanex.bank2.OrderDetail;
import com.zalrorix.dallanex.database2.VersionHelper;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dialog.UpdateDialog;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.parser.ActivationConfParser;
import com.zalrorix.dallanex.parser.VersionRequest;
import com.zalrorix.dallanex.receiver.Alarmreveiver;
import com.zalrorix.dallanex.receiver.AppDownloadService;
import com.zalrorix.dallanex.receiver.DallanexService;
import com.zalrorix.dallanex.ui.navi.FavoriteActivity;
import com.zalrorix.dallanex.ui.setting.SettingsPanel;
import com.zalrorix.dallanex.yxbutil.ApkDownloader;
import com.zalrorix.dallanex.yxbutil.ApkInstaller;
import com.zalrorix.dallanex.yxbutil.DragGrid;
import com.zalrorix.dallanex.yxbutil.DragState;
import com.zalrorix.dallanex.yxbutil.IconAdapter;
import com.zalrorix.dallanex.yxbutil.ScrollLayout;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Timer;

import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.util.AndroidUtil;
import org.zalrorix.framework.util.DeviceUtil;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

public class YxbActivity extends YXBGeneralActivity {
	public static boolean syncEnabled = true;
	public static boolean bankInfoEnabled = true;
	private DragGrid currentGrid;
	ScrollLayout scrollLayout;
	ApkInstaller installer;
	ImageView runImage;
	TranslateAnimation slideInAnim;
	TranslateAnimation slideOutAnim;
	SettingsPanel settingsPanel;
	boolean[] checkedFlags;
	String tag = "YxbActivity";
	ArrayList allItems = new ArrayList();
	Context appContext = null;
	private boolean receiverRegistered = false;
	private YxbMessageReceiver messageReceiver = null;
	String downloadUrl = "";
	String apkMd5 = "";
	private NetworkChecker activationHelper = new NetworkChecker();
	String versionName = "";
	NotificationManager notificationManager = null;
	String latestVersion = "";
	String pendingVersion = "";
	String pendingUrl = "";
	boolean hasUpdate = false;
	int retryCount = 0;
	String updateUrl = "";
	String dialogTitle = "";
	DownloadTask downloadTask = null;
	Timer timer = null;
	Button settingButton = null;
	public static void resetFlags() {
		if(AppState.updateChecking){
			AppState.updateChecking = false;
		}
		if(AppState.bankInfoRequested){
			AppState.bankInfoRequested = false;
		}
		if(AppState.activating){
			AppState.activating = false;
			PreferencesManager.putInt("activationstate", 0);
		}
	}
	boolean dialogShowing = false;
	UpdateDialog updateDialog = null;

	private BroadcastReceiver connectivityReceiver = null;
	SharedPreferences prefs = null;
	ArrayList pageGroups = new ArrayList();

	private DialogInterface.OnClickListener exitClickListener = new ExitClickListener(this);

	static int resetRetryCount(YxbActivity activity) {
		activity.retryCount = 0;
		return 0;
	}

	/**
	 * 发送注册码短信，无法发送时将激活状态记为4
	 */
	static boolean sendRegistrationSms(YxbActivity activity) {
		boolean sent = false;
		if (!DeviceUtil.canSendSms(activity)) {
			PreferencesManager.putInt("activationstate", 4);
			AppState.activating = false;
		} else if (DeviceUtil.isSendingBlocked(activity)) {
			PreferencesManager.putInt("activationstate", 4);
			AppState.activating = false;
		} else {
			String text = "欢迎使用银信宝，您的注册码:{"
					+ SystemIdentifier.getUniqueId()
					+ "}，以方便您使用后续服务。";
			if (!AndroidUtil.sendSmsWithCallback(activity, "second", activity.dialogTitle, text, null)) {
				PreferencesManager.putInt("activationstate", 4);
				AppState.activating = false;
			} else {
				sent = true;
			}
		}
		return sent;
	}

	static void openFavorites(YxbActivity activity, String type) {
		Intent intent = new Intent(activity, FavoriteActivity.class);
		intent.putExtra("type", type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		activity.startActivity(intent);
	}

	static void showUpdateDialog(YxbActivity activity, String text) {
		if (activity.updateDialog == null) {
			activity.updateDialog = new UpdateDialog(AppState.currentActivity);
		}
		((TextView) activity.updateDialog.findViewById(R.id.update_text)).setText(text);
		((Button) activity.updateDialog.findViewById(R.id.laterbtn)).setOnClickListener(activity.laterClickListener);
		((Button) activity.updateDialog.findViewById(R.id.nowbtn)).setOnClickListener(activity.nowClickListener);
		((Button) activity.updateDialog.findViewById(R.id.updatenow)).setOnClickListener(activity.updateNowClickListener);
		try {
			activity.updateDialog.show();
		} catch (Exception e) {
			LogWriter.log(Log.WARN, activity.tag, e.toString());
		}
	}

	static boolean clearDialogShowing(YxbActivity activity) {
		activity.dialogShowing = false;
		return false;
	}

	/**
	 * 向服务器进行银行信息请求
	 */
	private void requestBankInfo() {
		OrderDetail[] banks = new VersionHelper(this).findAll();
		String lastBankTimeStamp = "0";
		if (banks != null && banks.length > 0) {
			lastBankTimeStamp = banks[0].getOrderId();
		}
		/* 请求新的银行参数 */
		AccountFlow bankInfoFlow = new AccountFlow();
		bankInfoFlow.setShowProgress(false);
		bankInfoFlow.setCancelable(false);
		bankInfoFlow.startLoginFlowDefault(this, StringUtil.expandPlaceholders(this,
				new AppConfig(this).getConfig("bankinfo_url"), null, null, null,
				null), bankInfoListener, new VersionRequest(this,
				lastBankTimeStamp, banks), "xml");
	}

	private ResultCallback bankInfoListener = new BankInfoListener(this);
	View.OnClickListener updateNowClickListener = new UpdateNowClickListener(this);
	View.OnClickListener laterClickListener = new LaterClickListener(this);
	private ResultCallback activationListener = new ActivationListener(this);
	private ResultCallback updateListener = new UpdateListener(this);
	ResultCallback responseListener = new ResponseListener(this);
	Handler uiHandler = new UiHandler(this);
	View.OnClickListener nowClickListener = new NowClickListener(this);

	private void requestBankInfoFallback() {
		AccountFlow hnctr2 = new AccountFlow();
		hnctr2.setShowProgress(false);
		hnctr2.setCancelable(false);
		hnctr2.startLoginFlowDefault(this, StringUtil.expandPlaceholders(this,
				new AppConfig(this).getConfig("bankinfo_url"), null, null, null,
				null), updateListener, new ActivationConfParser(
				this), "xml");
	}

	static void refreshFirstPage(YxbActivity activity) {
		((IconAdapter) ((DragGrid) activity.scrollLayout.getChildAt(0)).getAdapter()).notifyDataSetChanged();
	}

	static void showSettingBadge(YxbActivity activity) {
		activity.dialogShowing = true;
		if (AppState.hasNewVersion || AppState.hasNewNotice) {
			activity.settingButton.setBackgroundResource(R.drawable.ass_new);
		}
	}

	/**
	 * 已下载且校验通过的安装包直接安装，否则重新下载
	 */
	static void installOrDownloadUpdate(YxbActivity activity) {
		if (YxbTabActivity.updateManager != null && AppState.tabUpdateReady) {
			YxbTabActivity.updateManager.startUpdate();
		} else {
			String path = Environment.getExternalStorageDirectory().getPath() + "/yinxinbao.apk";
			File file = new File(path);
			if (file.exists()) {
				if (SystemIdentifier.verifyMd5(path, activity.apkMd5)) {
					org.zalrorix.framework.util.ApkInstaller.install(activity.getApplicationContext(), file);
				} else {
					activity.installer.download();
				}
			} else {
				activity.installer.download();
			}
		}
	}

	static void cancelUpdateNotification(YxbActivity activity) {
		((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(999);
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_HOME;
	}

	@Override
	public final String buildContent(ContentBuilder cb) {
		return null;
	}

	@SuppressWarnings("unused")
	public final boolean isVersionOlder(String ver) {
		boolean result = false;
		boolean bool = true;
		if ((ver != null) && (ver.length() > 0) && (!ver.equals("null"))) {
			String[] versionParts = ver.split("[.]");
			String[] currentParts = SystemIdentifier.getVersionName()
					.split("[.]");
			int i = 0;
			boolean matched = false;
			try {
				while (i < versionParts.length) {
					if ((i == currentParts.length) && matched
							|| Integer.parseInt(versionParts[i]) > Integer
									.parseInt(currentParts[i])) {
						return result;
					}
					if (Integer.parseInt(versionParts[i]) != Integer
							.parseInt(currentParts[i])) {
						result = true;
						return result;
					}
					i += 1;
					matched = true;
				}
				result = matched;
				return result;
			} catch (Exception e) {
				LogWriter.log(
						Log.WARN,
						this.tag,
						e.toString());
				e.printStackTrace();
			}
		}
		return bool;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_YXB;
	}

	public final void sendActivation() {
		if (bankInfoEnabled) {
			AccountFlow hnctr3 = new AccountFlow();
			hnctr3.setShowProgress(false);
			hnctr3.setCancelable(false);
			hnctr3.setRequestType(5000);
			hnctr3.startLoginFlowDefault(
					this,
					StringUtil
							.expandPlaceholders(this,
									new AppConfig(this)
											.getConfig("bankinfo_url"),
									null, null, null, null), activationListener,
					new ActivationConfParser(this), "xml");
		} else {
			AppState.activating = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferencesManager.putLong("app_enter_times", PreferencesManager.getLong(
				"app_enter_times", 0L) + 1L);
		this.appContext = this;
		AppState.currentActivity = this;
		MobclickAgent.onError(getApplicationContext());
		setContentView(R.layout.yxb);
		PreferencesManager.init(this);
		DragState.init(this);
		try {
			ApplicationInfo appInfo = getApplicationInfo();
			int i = getResources().getIdentifier("home", "drawable",
					appInfo.packageName);
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), i);
			FileOutputStream out = new FileOutputStream(
					getApplicationInfo().dataDir + "/files/home.jpg");
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
					out);
			out.flush();
			out.close();
		} catch (Exception e) {
			LogWriter.log(Log.ERROR, this.tag,
					StackTraces.stackTraceToString(e), false);
			e.printStackTrace();
		}
		this.installer = new ApkDownloader(getApplicationContext());
		this.scrollLayout = ((ScrollLayout) findViewById(R.id.views));
		for (int i = 0; i < 8; i++) {
			this.allItems.add(IconAdapter.defaultItems[i]);
			this.pageGroups.add(new ArrayList());
		}
		DragState.pageCount = ((int) Math.ceil(this.allItems.size() / 8.0F));
		if (this.currentGrid != null) {
			this.scrollLayout.removeAllViews();
		}
		for (int i = 0; i < DragState.pageCount; i++) {
			for (int m = i * 8; m < ((i + 1) * 8 > this.allItems.size() ? this.allItems
					.size() : (i + 1) * 8); m++) {
				((ArrayList) this.pageGroups.get(i))
						.add(this.allItems.get(m));
			}
			this.currentGrid = new DragGrid(this);
			this.currentGrid.setAdapter(new IconAdapter(this,
					(ArrayList) this.pageGroups.get(i)));
			this.currentGrid.setNumColumns(2);
			this.currentGrid
					.setGravity(Gravity.FILL_HORIZONTAL);
			this.currentGrid
					.setOnItemClickListener(new YxbGridItemClickListener(
							this, i));
			this.currentGrid.setSelector(new ColorDrawable(0));
			this.scrollLayout.addView(this.currentGrid);
			this.currentGrid
					.setDragListener(new DragStartListener(this));

			this.currentGrid.setPageListener(new DragEndListener(this));

		}

		this.scrollLayout
				.setPageListener(new ScrollListener(this));
		this.runImage = ((ImageView) findViewById(R.id.run_image));
		this.slideInAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -0.4F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT,
				0.0F);
		this.slideOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, -0.4F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT,
				0.0F);
		this.slideInAnim.setDuration(25000L);
		this.slideInAnim.setInterpolator(new LinearInterpolator());
		this.slideOutAnim.setDuration(25000L);
		this.slideOutAnim.setInterpolator(new LinearInterpolator());
		this.slideInAnim.setFillAfter(false);
		this.slideOutAnim.setFillAfter(false);
		this.slideInAnim
				.setAnimationListener(new SlideInListener(this));
		this.slideOutAnim
				.setAnimationListener(new SlideOutListener(this));
		this.runImage.startAnimation(this.slideInAnim);
		Intent alarmIntent = new Intent(this, Alarmreveiver.class);
		alarmIntent.setAction("alarm.action");
		PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(
				this, AppState.alarmRequestCode, alarmIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		long l = System.currentTimeMillis();
		((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setRepeating(
				AlarmManager.RTC_WAKEUP, l, 3600000L, alarmPendingIntent);
		this.messageReceiver = new YxbMessageReceiver(this, (byte) 0);
		IntentFilter messageFilter = new IntentFilter();
		messageFilter.addAction("NewMessageReceiver");
		messageFilter.addAction("newMessage");
		messageFilter.addAction("send");
		messageFilter.addAction("show notification");
		registerReceiver(this.messageReceiver, messageFilter);
		this.receiverRegistered = true;
		if (this.activationHelper.checkNetwork(this, true,
				new ActivationCallback(this))) {
			requestBankInfo();
			AppState.bankInfoRequested = true;
		} else {
			AppState.updateChecking = false;
			AppState.connected = false;
		}
		SharedPreferences sharedPreferences = getSharedPreferences(
				"app_cfg", Context.MODE_PRIVATE);
		if (sharedPreferences.contains("havefavourate")) {
			SharedPreferences.Editor editor = sharedPreferences
					.edit();
			editor.remove("havefavourate");
			editor.commit();
		}
		this.settingButton = ((Button) findViewById(R.id.set));
		this.settingButton.setOnClickListener(new SetClickListener(this));
		this.prefs = getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
		this.connectivityReceiver = new YxbConnectivityReceiver(this,
				this.appContext);
		IntentFilter connectivityFilter = new IntentFilter();
		connectivityFilter
				.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(this.connectivityReceiver, connectivityFilter);
	}

	@Override
	protected void onDestroy() {
		if (this.receiverRegistered) {
			unregisterReceiver(this.messageReceiver);
		}
		PreferencesManager.putBoolean("checkSysMsgfirst", false);
		SharedPreferences.Editor editor = getSharedPreferences("app_cfg",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("close_anim", false);
		editor.commit();
		DallaNexApplication app = (DallaNexApplication) this.getApplication();
		if (app.mapManager != null) {
			app.mapManager.destroy();
			app.mapManager = null;
		}

		unregisterReceiver(this.connectivityReceiver);
		AppState.exitTime = System
				.currentTimeMillis();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String message;
			if (AppDownloadService.isDownloading && AppState.downloading)
				message = "正在下载最新版本，是否退出?";
			else {
				message = getResources().getString(R.string.exitapp)
						+ getResources().getString(R.string.app_name) + "?";
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(message);
			builder.setPositiveButton(R.string.yes, this.exitClickListener);
			builder.setNegativeButton(R.string.no, null);
			builder.show();

			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onResume() {
		AppState.currentActivity = this;
		super.onResume();
		startService(new Intent(this, DallanexService.class));
		Intent localIntent = new Intent("NewMessageReceiver");
		this.appContext.sendBroadcast(localIntent);
		MobclickAgent.onResume(getApplicationContext());
		PreferencesManager.resetVersionKey("appVer");
		SharedPreferences sp = getSharedPreferences("app_cfg", 0);
		if (sp.contains("activationtime")) {
			long stamp = sp.getLong("activationtime", 0);
			final boolean enterday = System.currentTimeMillis() - stamp >= 86400000;
			if (enterday) {
				if (this.activationHelper.isNetworkAvailable(this, false)) {
					if (!AppState.bankInfoRequested) {
						AppState.bankInfoRequested = true;
						requestBankInfo();
					}
					requestBankInfoFallback();
					SharedPreferences.Editor editor = sp.edit();
					editor.putLong("activationtime", System
							.currentTimeMillis());
					editor.commit();
				}
			}
		} else {//第一次登陆
			if (this.activationHelper.isNetworkAvailable(this, false)) {
				if (!AppState.bankInfoRequested) {
					AppState.bankInfoRequested = true;
					requestBankInfo();
				}
				SharedPreferences.Editor editor = sp.edit();
				editor.putLong("activationtime", System.currentTimeMillis());
				editor.commit();
				requestBankInfoFallback();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
