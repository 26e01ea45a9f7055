/*
 * Builds the settings screen and holds the actions behind its rows. onCreate runs
 * PreferencesManager.init before reading preferences and wires the rows to listener objects
 * created with this activity. It also restores the encryption switch and separator, registers a
 * receiver for "input_code_success" and sends a silent version request to the bankinfo_url
 * configuration entry. onResume refreshes the login-dependent views and stores this activity in
 * AppState.currentActivity, which isNetworkConnected relies on. The package-private static methods
 * act on a passed activity's fields, and each version request builds the same VersionRequest from
 * the first stored order.
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.applock.AppLockSettingActivity;
import com.zalrorix.dallanex.database2.VersionHelper;
import com.zalrorix.dallanex.bank2.OrderDetail;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.oauth.QqLoginManager;
import com.zalrorix.dallanex.oauth.WeiboLoginManager;
import com.zalrorix.dallanex.parser.VersionRequest;
import com.zalrorix.dallanex.receiver.AppDownloadService;
import com.zalrorix.dallanex.sinaweibo.WeiboApi;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;
import com.zalrorix.dallanex.ui.slidingmenu.fund.data.SdkSession;
import com.zalrorix.dallanex.ui.surroundpromote.ImageUtil;
import com.zalrorix.dallanex.ui.util.ProgressDialogHelper;
import com.zalrorix.dallanex.ui.util.ToastUtil;
import com.zalrorix.dallanex.yxbutil.AppDownloadController;
import com.zalrorix.dallanex.yxbutil.DownloadControl;

import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.util.ApkInstaller;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

import java.io.File;

public class DallanexSettingActivity extends YXBGeneralActivity {
	
	 /**密码确认开关*/
	public static boolean pwdSwitchOn = false;
	/** 升级帮助类 */
	DownloadControl updateHelper;
	/** 新版本客服端的下载地址 */
	String downloadPath = "";
	/**自定义文本对话框*/
	CustomDialog dialog = null;
	/**验证码输入成功广播监听*/
	private InputCodeSuccessReceiver receiver = null; 
	/**
	 * Guards unregisterReceiver in onDestroy, which throws if the receiver was never registered.
	 */
	private boolean receiverRegistered = false;
	private int pendingCount = 0;
	private long lastActionTime = 0;
	/**Preference对象*/
	SharedPreferences appPrefs = null;//key=app_cfg
	/**消息加密开关*/
	boolean msgEncryption = false;//key=MSGENCRYPTION
	String cachedSeparator = "";
	
	ImageView badgeView;
	
	/** 密码开关 */
	CheckBox pwdSwitchBox;
	/** 消息加密开关 */
	CheckBox encryptBox;
	
	TextView separatorText;
	TextView versionText;
	private TextView lastSyncText;
	/** 设置密码 */
	private RelativeLayout settingRowOne;
	/** 消息加密 */
	private RelativeLayout encryptRow;
	/** 退出登录 */
	Button logoutButton;
    private View.OnClickListener commonClickListener = new SettingClickListener(this);
	/**
	 * Each callback is created with this activity so its reply can update these views:
	 * initCallback receives the silent request from onCreate, and bankInfoCallback the one from
	 * requestBankInfo.
	 */
	private ResultCallback bankInfoCallback = new SettingDetailCallback(this);
	private ResultCallback initCallback = new SettingUpdateCallback(this);
	
	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_SETTING;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_SETTING;
	}

	@Override
	public final String buildContent(ContentBuilder collectContentBuilder) {
		return null;
	}
	
	View.OnClickListener rowClickListener = new SdCardClickListener(this);
	View.OnClickListener secondaryClickListener = new DeclineClickListener(this);
	Handler handler = new SettingHandler(this);
	/**
	 * Receives the reply to the request sent by refreshBankInfo.
	 */
	ResultCallback refreshCallback = new SettingRequestCallback(this);
	UpdateCallback updateFinishCallback = new SettingProgressCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dallanex_setting_layout);
		
		// Built on the application context, so the download helper does not hold this activity;
		// installUpdate calls startDownload on it.
		updateHelper = new AppDownloadController(DallanexSettingActivity.this.getApplicationContext());

		// Must come before the PreferencesManager reads below.
		PreferencesManager.init(DallanexSettingActivity.this);
		DallanexActivityManager.getInstance().push(this);

		// Encryption counts as on when the key has never been written.
		msgEncryption = PreferencesManager.getBoolean("MSGENCRYPTION", true);
		appPrefs = this.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);

		((TextView) findViewById(R.id.tv_title))
				.setText(R.string.main_setting);
		((LinearLayout) findViewById(R.id.btn_back))
				.setOnClickListener(commonClickListener);

		lastSyncText = (TextView) findViewById(R.id.setting_arrow_two);
		versionText = (TextView) findViewById(R.id.version);
		// If the package lookup fails, the version label keeps the text from the layout.
		try{
			PackageManager manager = getPackageManager();
			 PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			 String version = info.versionName;
			 versionText.setText(getString(R.string.dallanex_setting_find_curr_version, version));
		}catch(PackageManager.NameNotFoundException nnfe){
			nnfe.printStackTrace();
		}
		 
		
		separatorText = (TextView) findViewById(R.id.setting_detail);

		// 设置密码
		this.pwdSwitchBox = (CheckBox) findViewById(R.id.setting_pwtswitch);
		this.pwdSwitchBox.setOnClickListener(commonClickListener);

		this.settingRowOne = (RelativeLayout) findViewById(R.id.setting_row_one);
		this.settingRowOne.setOnClickListener(commonClickListener);

		this.encryptBox = (CheckBox) findViewById(R.id.setting_encryption);
		// 消息加密
		encryptRow = (RelativeLayout) findViewById(R.id.setting_row_encryption);
		
		encryptRow
				.setOnClickListener(new SettingSwitchClickListener(
						DallanexSettingActivity.this));
		

		this.encryptBox.setOnCheckedChangeListener(new SettingCheckedListener(DallanexSettingActivity.this));

		// The checked-change listener is already attached, so this call notifies it whenever the
		// restored value differs from the box's current state.
		encryptBox.setChecked(this.msgEncryption);

		// 退出登录
		logoutButton = (Button) findViewById(R.id.logoutButton);
		logoutButton.setOnClickListener(commonClickListener);
		// 消息箱消息有效提示

		this.badgeView = ((ImageView) findViewById(R.id.iv_message));

		// The message badge is shown only while AppState.isSlidingVisible is set.
		if (AppState.isSlidingVisible) {
			this.badgeView.setVisibility(View.VISIBLE);
		} else {
			this.badgeView.setVisibility(View.GONE);
		}
        ((RelativeLayout)findViewById(R.id.setting_row_pwd)).setOnClickListener(commonClickListener);
        ((RelativeLayout)findViewById(R.id.setting_row_sync)).setOnClickListener(commonClickListener);
        ((RelativeLayout)findViewById(R.id.setting_row_about)).setOnClickListener(commonClickListener);
        ((RelativeLayout)findViewById(R.id.setting_row_umpayteam)).setOnClickListener(commonClickListener);
        ((RelativeLayout)findViewById(R.id.setting_row_checkupdate)).setOnClickListener(commonClickListener);
		((RelativeLayout)findViewById(R.id.setting_row_suggestion)).setOnClickListener(commonClickListener);
        // Separator choice from the app_cfg preferences, defaulting to a comma when none has been
        // saved.
        String separator = appPrefs.getString(
				"navitelseparator", ",");
		separatorText.setText(separator);
		this.separatorText.setVisibility(View.VISIBLE);
		// Registered only after the views are set up; the flag records the registration for
		// onDestroy.
		receiver = new InputCodeSuccessReceiver(this, (byte) 0);
		IntentFilter filter = new IntentFilter();
		filter.addAction("input_code_success");
		registerReceiver(receiver, filter);
		receiverRegistered = true;
		
		//设置页面的版本检查更新
		VersionHelper helper = new VersionHelper(DallanexSettingActivity.this);
		// Uses the first stored order's id, or "0" when none is stored, and sends all details with
		// the request.
		OrderDetail[] details = helper.findAll();
		String order;
		if (details != null && details.length > 0) {
			order = details[0].getOrderId();
		} else {
			order = "0";
		}
		// No progress dialog is shown for this startup check, and its reply goes to initCallback.
		AccountFlow httpRequest = new AccountFlow();
		httpRequest.setDialogEnabled(false);
		httpRequest.setShowDialog(false);
		httpRequest.setAutoDismiss(false);
		AppConfig config = new AppConfig(DallanexSettingActivity.this);
		String url = StringUtil.expandPlaceholders(DallanexSettingActivity.this,
				config.getConfig("bankinfo_url"), null, null, null,
				null);
		httpRequest.startLoginFlowDefault(DallanexSettingActivity.this, url, initCallback,
				new VersionRequest(DallanexSettingActivity.this, order, details),
				"xml");

	}
	
	@Override
	protected void onDestroy() {
		if(receiverRegistered){
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key finishes with the slide-right animation, and the event is still passed to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// The logout button is shown only when a non-empty user id is stored.
		String memberId = AccountManager2.getInstance().getUserValue(PrefKey.USER_ID);
		if (memberId != null && !memberId.equals("")) {
			logoutButton.setVisibility(View.VISIBLE);
		} else {
			logoutButton.setVisibility(View.GONE);
		}
		ProgressDialogHelper.dismissDialog();
		String lastSyncTime = AccountManager2.getInstance().getUserValue(PrefKey.LAST_SYNC_TIME);
		// An empty or "0" sync time shows a prompt to sync instead of a formatted time.
		if(StringUtil.isEmpty(lastSyncTime) || lastSyncTime.equals("0")){
			lastSyncText.setText("同步数据可将您的数据同步到云端并随时恢复");
		}else{
			lastSyncText.setText(this.getString(R.string.dallanex_setting_last_async_time, AccountManager2.getInstance().formatTime(lastSyncTime)));
		}
		
		// isNetworkConnected reads this field to get the connectivity service.
		AppState.currentActivity = DallanexSettingActivity.this;
		/**密码*/
		pwdSwitchOn = PreferencesManager.getBoolean("pwdswitchon", false);
		this.pwdSwitchBox.setChecked(pwdSwitchOn);
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Any progress dialog left by a request is dismissed when the screen is hidden.
		ProgressDialogHelper.dismissDialog();
	}
	/**
	 * 比较服务器获得的最新版本号与本地版本号
	 * 
	 * @param serverVersion
	 *            服务器返回的最新版本号
	 * @return 服务器版本号比本地版本号新时返回false，否则返回true
	 */
	static boolean isVersionBehind(String serverVersion) {
		// Same comparison as BackgroundDataUpdater.isVersionBehind: false when a server part is
		// larger or the server adds parts after an equal prefix, true otherwise. A parse failure
		// also returns true, here without logging.
		if (serverVersion == null || serverVersion.equals("null")) {
			return true;
		}
		final String[] serverArray = serverVersion.split("[.]");
		final String[] versionArray = SystemIdentifier.getVersionName().split(
				"[.]");

		try {
			boolean same = false;
			for (int index = 0; index < serverArray.length; index++) {
				if (index == versionArray.length && same) {
					return false;
				}
				if (Integer.parseInt(serverArray[index]) > Integer
						.parseInt(versionArray[index])) {
					return false;
				}
				if (Integer.parseInt(serverArray[index]) != Integer
						.parseInt(versionArray[index])) {
					return true;
				}
				same = true;
			}
			return same;
		} catch (Exception ex) {
		}
		return true;
	}
	final void requestBankInfo(){

		/**取消通知*/
		Intent intent = new Intent("show notification");
		// Sent before the request starts, so listeners of "show notification" get the cancel ahead
		// of any reply.
		intent.putExtra("content", "cancle");
		sendBroadcast(intent);

		VersionHelper helper = new VersionHelper(DallanexSettingActivity.this);
		OrderDetail[] details = helper.findAll();
		String order;
		if (details != null && details.length > 0) {
			order = details[0].getOrderId();
		} else {
			order = "0";
		}
		AccountFlow httpRequest = new AccountFlow();
	    // Unlike the startup check, this request enables the dialog, and its reply goes to
	    // bankInfoCallback.
	    httpRequest.setDialogEnabled(true);
	    AppConfig config = new AppConfig(DallanexSettingActivity.this);
		String url = StringUtil.expandPlaceholders(DallanexSettingActivity.this,
				config.getConfig("bankinfo_url"), null, null, null,
				null);
		httpRequest.startLoginFlowDefault(DallanexSettingActivity.this, url, bankInfoCallback,
				new VersionRequest(DallanexSettingActivity.this, order, details),
				"xml");
	}

	/**
	 * 网络是否连接的判断
	 * @return boolean true 连接 false 未连接
	 */
	static boolean isNetworkConnected() {
		// Depends on AppState.currentActivity being set, as onResume does; an exception from
		// getActiveNetworkInfo is treated as not connected.
		ConnectivityManager connectivity = (ConnectivityManager) AppState.currentActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = null;
		try {
			networkInfo = connectivity.getActiveNetworkInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}

	static void setMsgEncryption(DallanexSettingActivity activity, boolean checked) {
		// Keeps the checkbox, the field and the "MSGENCRYPTION" preference in step; setChecked
		// notifies the change listener only when the state actually changes.
		activity.encryptBox.setChecked(checked);
		if (checked) {
			activity.msgEncryption = true;
			PreferencesManager.putBoolean("MSGENCRYPTION", true);
		} else {
			activity.msgEncryption = false;
			PreferencesManager.putBoolean("MSGENCRYPTION", false);
		}
	}

	static void openAppLockSetting(DallanexSettingActivity activity) {
		// The AppState flag lets only one launch through until it is cleared. The checkbox is put
		// back to the stored value so that a tap alone does not change it, and onResume re-reads
		// the preference on return.
		if (!AppState.appLockSettingShown) {
			AppState.appLockSettingShown = true;
			activity.pwdSwitchBox.setChecked(pwdSwitchOn);
			Intent intent = new Intent(activity, AppLockSettingActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	static void showVersionInfo(DallanexSettingActivity activity, String version) {
		// A null version shows the no-update text; otherwise the version is shown in the
		// new-version message.
		if (version == null) {
			activity.versionText.setText(R.string.nothaveappupdate);
		} else {
			activity.versionText.setText(activity.getString(R.string.dallanex_setting_find_new_version, version));
		}
	}

	static void openDataSync(DallanexSettingActivity activity) {
		// Without a network the user gets a toast and stays on this screen.
		if (!isNetworkConnected()) {
			ToastUtil.show(activity, activity.getString(R.string.dallanex_net_error));
		} else {
			Intent intent = new Intent(activity, DallanexDataSyncActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	static void openRescanSms(DallanexSettingActivity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, RescanSmsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	static void refreshBankInfo(DallanexSettingActivity activity) {
		// Sets isLoginShown before requesting; checkUpdate tests the same flag before sending its
		// own request.
		AppState.isLoginShown = true;
		VersionHelper helper = new VersionHelper(activity);
		OrderDetail[] details = helper.findAll();
		String order;
		if (details != null && details.length > 0) {
			order = details[0].getOrderId();
		} else {
			order = "0";
		}
		AccountFlow httpRequest = new AccountFlow();
		httpRequest.setDialogEnabled(true);
		AppConfig config = new AppConfig(activity);
		String url = StringUtil.expandPlaceholders(activity,
				config.getConfig("bankinfo_url"), null, null, null,
				null);
		httpRequest.startLoginFlowDefault(activity, url, activity.refreshCallback,
				new VersionRequest(activity, order, details),
				"xml");
	}

	/** 选择分隔符的对话框 */
	static void showSeparatorDialog(DallanexSettingActivity activity) {
		// Reuses a two-row tip layout and relabels its rows as the comma and p choices; each row's
		// listener gets the dialog as well as the activity.
		CustomDialog separatorDialog = new CustomDialog(activity, R.layout.dallanex_dialog_bankservice_tip);
		RelativeLayout commaRow = (RelativeLayout) separatorDialog.findViewById(R.id.dallanex_bankservice_tip_rl_function);
		((TextView) separatorDialog.findViewById(R.id.dallanex_bankservice_tip_tv_function)).setText("选择 ,");
		RelativeLayout pauseRow = (RelativeLayout) separatorDialog.findViewById(R.id.dallanex_bankservice_tip_rl_correct_error);
		((TextView) separatorDialog.findViewById(R.id.dallanex_bankservice_tip_tv_correct_error)).setText("选择 p");
		commaRow.setOnClickListener(new NaviSeparatorCommaListener(activity, separatorDialog));
		pauseRow.setOnClickListener(new NaviSeparatorPListener(activity, separatorDialog));
		separatorDialog.setCanceledOnTouchOutside(true);
		separatorDialog.show();
	}

	static void checkUpdate(DallanexSettingActivity activity) {
		// With no download running, a request is sent only if isLoginShown is still false, and the
		// flag is set first. While a download runs, a request is sent if updateInProgress is
		// false. Otherwise the user is told the download has already started.
		if (!AppDownloadService.isDownloading) {
			if (!AppState.isLoginShown) {
				AppState.isLoginShown = true;
				activity.requestBankInfo();
			}
		} else if (!AppState.updateInProgress) {
			activity.requestBankInfo();
		} else {
			Toast.makeText(activity, R.string.appdownload_started, Toast.LENGTH_LONG).show();
		}
	}

	static void openAbout(DallanexSettingActivity activity) {
		Intent intent = new Intent(activity, DallanexAboutActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	static void logout(DallanexSettingActivity activity) {
		// Nothing happens unless the network check passes.
		if (new NetworkChecker().check(activity, true)) {
			// The user id is read before clearUserInfo because it names the cached avatar file to
			// delete.
			String userId = AccountManager2.getInstance().getUserValue(PrefKey.USER_ID);
			if (StringUtil.isNotEmpty(userId)) {
				new File(ImageUtil.imageDir + userId + ".jpg").delete();
				PreferencesManager.putBoolean("is_login_first_auto_data_sync", false);
				// createInstance must come before getInstance, which throws if no instance exists.
				CookieSyncManager.createInstance(activity);
				CookieSyncManager.getInstance().startSync();
				CookieManager.getInstance().removeAllCookie();
				ShareDallaNexActivity.accessToken = null;
				WeiboApi.clearToken(activity);
				QqLoginManager tokenStore = new QqLoginManager(activity);
				WeiboLoginManager userStore = new WeiboLoginManager(activity);
				tokenStore.logout();
				userStore.clearCache();
				AccountManager2.getInstance().clearUserInfo();
				activity.sendBroadcast(new Intent("refreshFundPage"));
				SdkSession.getInstance().setAccessToken("");
				SdkSession.getInstance().setSessionId("");
				// Resets the widget cache so it no longer holds the logged-out user's id or
				// countdown.
				SharedPreferences.Editor editor = activity.getSharedPreferences("widget_cache", Context.MODE_PRIVATE).edit();
				editor.putLong("last_count_down", 0L);
				editor.remove("key_user_id");
				editor.commit();
				Toast.makeText(activity, activity.getString(R.string.account_log_off_succ), Toast.LENGTH_SHORT).show();
				activity.logoutButton.setVisibility(View.GONE);
				activity.sendBroadcast(new Intent("fresh_webpage_action"));
			} else {
				// Without a stored user id, logout is reported as failed.
				Toast.makeText(activity, activity.getString(R.string.account_log_off_fail), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** 安装已下载的新版本，没有可用的安装包时重新下载 */
	static void installUpdate(DallanexSettingActivity activity) {
		// Resumes an existing download when the shared helper exists and its update dialog is
		// active.
		if (SlidingActivity.utilHelper != null && AppState.updateDialogActive) {
			SlidingActivity.utilHelper.continueDownload();
		} else {
			String url = AppState.downloadUrl;
			// The file name is the text after the last '/'. A URL ending in /app.apk gives the
			// external storage path plus /app.apk. A URL ending in '/' gives an empty name, which
			// leads to a fresh download.
			String fileName = url.substring(url.lastIndexOf("/") + 1);
			String filePath = null;
			if (StringUtil.isNotEmpty(fileName)) {
				filePath = new StringBuffer(Environment.getExternalStorageDirectory().getPath()).append("/").append(fileName)
						.toString();
			}
			File file = filePath != null ? new File(filePath) : null;
			if (file != null && file.exists()) {
				// An existing file is installed only if isSameApk matches it to downloadPath;
				// otherwise it is downloaded again.
				if (SystemIdentifier.isSameApk(filePath, activity.downloadPath)) {
					ApkInstaller.install(activity.getApplicationContext(), file);
				} else {
					activity.updateHelper.startDownload();
				}
			} else {
				activity.updateHelper.startDownload();
			}
		}
	}
	
}
