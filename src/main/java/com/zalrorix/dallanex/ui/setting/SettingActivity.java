/*
 * Settings screen that lays out option rows sharing one click handler, most of them carrying a
 * string tag, and shows switch states read from the app_cfg preferences and from
 * PreferencesManager. The static helpers take the activity as an argument and run the longer
 * actions. The SMS scan records message and card totals before starting a background thread, so
 * showScanResult can later report the differences. The app update either hands off to the tab
 * update manager or installs or re-downloads an APK checked by MD5, and the bank info refresh
 * posts the stored version to a configured URL. onCreate must run before these helpers, since it
 * sets the static contexts, the preferences object and the downloader they use. onResume refreshes
 * the login display and the lock and sync switches each time, and onDestroy cancels two
 * notifications and unregisters the receiver registered in onCreate.
 */
package com.zalrorix.dallanex.ui.setting;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.ComWebBrowerActivity;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ResultCallback;
import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.YxbTabActivity;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.bank2.OrderDetail;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card.CardFilter;
import com.zalrorix.dallanex.card.SmsCardCreator;
import com.zalrorix.dallanex.database2.VersionHelper;
import com.zalrorix.dallanex.data.sms.SmsBackupDao;
import com.zalrorix.dallanex.data.sms.model.SmsBackup;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dialog.CheckConfirmDialog;
import com.zalrorix.dallanex.dialog.ShareDialogs;
import com.zalrorix.dallanex.dialog.SmsScanDialog;
import com.zalrorix.dallanex.dialog.UpdateDialog;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.parser.VersionRequest;
import com.zalrorix.dallanex.receiver.AppDownloadService;
import com.zalrorix.dallanex.receiver.ResultHolder;
import com.zalrorix.dallanex.receiver.DallanexReceiver;
import com.zalrorix.dallanex.sinaweibo.WeiboApi;
import com.zalrorix.dallanex.ui.surroundpromote.ImageUtil;
import com.zalrorix.dallanex.yxbutil.ApkDownloader;
import com.zalrorix.dallanex.yxbutil.ApkInstaller;
import com.umeng.analytics.MobclickAgent;

import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

import java.io.File;
import java.util.ArrayList;

public class SettingActivity extends YXBGeneralActivity {

	/**
	 * Set from the pwdswitchon preference on every onResume, so it reflects the lock switch only
	 * once this screen has resumed; it is public and static, readable without an instance.
	 */
	public static boolean appLockOn = false;

	/**
	 * Assigned in onCreate and read by openBbs to load and expand the forum URL, so openBbs must
	 * not run before onCreate.
	 */
	static Context activityContext = null;

	/**
	 * Created in onCreate as an ApkDownloader on the application context; updateApp starts it when
	 * no downloaded APK with the expected MD5 exists.
	 */
	ApkInstaller appUpdater;

	private TextView loginText;

	CardReceiver cardReceiver;

	WeiboApi weiboHelper;

	ImageView countDecodeSwitch;

	TextView navitelText;

	private TextView focusBankText;

	ImageView appUpdateImg;

	ImageView bbsNewImg;

	ImageView downloadAutoImg;

	// 日志打印标签
	String tag = "SettingActivity";

	private final String bbsPreLogonAction = "bbs_prelogon_result";

	private final int unsetValue = -1;

	/**
	 * Loaded in onCreate from the MSGENCRYPTION preference, default true, and chooses the on or
	 * off image of the count-decode switch.
	 */
	boolean msgEncryption = false;

	ImageView appLockImg = null;
	private ImageView dataSyncImg = null;

	private ArrayList notifications = null;

	/**
	 * Expected checksum of the downloaded APK; updateApp installs the existing file directly only
	 * when SystemIdentifier.verifyMd5 matches it.
	 */
	String remoteMd5 = "";

	/**
	 * 扫描前短信总数
	 */
	int smsCountBefore = 0;
	/**
	 * 扫描前银行卡总数
	 */
	long cardCountBefore = 0;

	String versionInfo = "";

	public ScanTask scanTask = null;

	SharedPreferences prefs = null;

	/**
	 * Read in onCreate from download_app_auto, default true, to pick the automatic-download switch
	 * image.
	 */
	boolean downloadAppAuto = true;

	Boolean isChecking = false;

	UpdateDialog dialog = null;

	boolean isScanning = false;

	boolean isUpdating = false;

	private SettingReceiver receiver = null;
	/**
	 * Becomes true only after registerReceiver in onCreate and is checked in onDestroy, so
	 * unregisterReceiver is called only for a receiver that was registered.
	 */
	private boolean receiverRegistered = false;

	/**
	 * Thread started by scanSms; smsScanDialog and smsCountText hold that scan's progress dialog
	 * and its count label, and clearScanDialog and clearSmsCountText reset them.
	 */
	Thread scanThread = null;
	SmsScanDialog smsScanDialog = null;
	TextView smsCountText = null;

	int scanCount = 0;

	private boolean restartFlag = false;

	private ImageView headImg = null;

	private TextView userNameText = null;

	private View logoffView = null;

	private TextView evaluteText = null;

	/**
	 * 点击确定的监听器
	 */
	private DialogInterface.OnClickListener exitListener = new ExitConfirmListener(this);

	/**
	 * 点击menu的监听器
	 */
	ResultCallback menuClickListener = new MenuResultListener(this);

	/**
	 * 顶部条和各设置项的点击事件集合
	 */
	private DataCollectViewClickListener clickHandler = new SettingClickHandler(this);

	private ResultCallback dialogListener = new LogoffResultListener(this);

	org.zalrorix.framework.net.ResultCallback requestListener = new ParamRequestListener(this);

	RestoreCallback restoreListener = new RestoreResultListener(this);

	// 更新信用卡和借记卡信息
	org.zalrorix.framework.net.ResultCallback bankInfoListener = new BankInfoListener(this);
	org.zalrorix.framework.net.ResultCallback bankInfoRetryListener = new BankInfoRetryListener(
			this);

	View.OnClickListener confirmClickListener = new ConfirmClickListener(this);

	View.OnClickListener cancelClickListener = new CancelClickListener(this);

	ProgressCallback scanCallback = new ScanProgressCallback(this);

	/**
	 * 提示扫描出的新短信和新银行卡数量
	 */
	static void showScanResult(SettingActivity activity) {
		// Totals are computed the same way as in scanSms (records plus bills, all cards with a
		// null filter), so the differences show only what the scan added; e.g. 10 messages before
		// and 13 after gives newSmsCount 3.
		MyMoneyManager.getInstance();
		int count = MyMoneyManager.getRecordCount() + MyMoneyManager.getBillCount();
		CardDao.getInstance();
		long cardCount = CardDao.countCards((CardFilter) null);
		LogWriter.log(Log.INFO, "SettingActivity", "aftercount:" + count);
		int newSmsCount = count - activity.smsCountBefore;
		long newCardCount = cardCount - activity.cardCountBefore;
		// Both counts positive reports messages and cards, then messages only, then cards only; a
		// zero or negative difference falls to the generic text. E.g. 3 new messages and 0 new
		// cards takes the second branch.
		if (newSmsCount > 0 && newCardCount > 0L) {
			Toast.makeText(activity.getApplicationContext(),
					activity.getApplicationContext().getString(R.string.smstextcount1) + newSmsCount
					+ activity.getApplicationContext().getString(R.string.smstextcount4)
					+ activity.getApplicationContext().getString(R.string.smstextcount5)
					+ String.valueOf(newCardCount)
					+ activity.getApplicationContext().getString(R.string.smstextcount6), Toast.LENGTH_LONG).show();
		} else if (newSmsCount > 0) {
			Toast.makeText(activity.getApplicationContext(),
					activity.getApplicationContext().getString(R.string.smstextcount1) + newSmsCount
					+ activity.getApplicationContext().getString(R.string.smstextcount2), Toast.LENGTH_LONG).show();
		} else if (newCardCount > 0L) {
			Toast.makeText(activity.getApplicationContext(),
					activity.getApplicationContext().getString(R.string.smstextcount1)
					+ String.valueOf(newCardCount)
					+ activity.getApplicationContext().getString(R.string.smstextcount6), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(activity.getApplicationContext(),
					activity.getApplicationContext().getString(R.string.smstextcount), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 安装已下载的新版本，或重新下载
	 */
	static void updateApp(SettingActivity activity) {
		// Fixed download location on external storage; the same path is checked below for an
		// existing file.
		String path = Environment.getExternalStorageDirectory().getPath() + "/yinxinbao.apk";
		LogWriter.log(Log.INFO, "AppDownloadService", "updateApp start " + path);
		File file = new File(path);
		// When the tab activity holds an update manager and tab updates are enabled, the whole job
		// goes to it and the local file is never looked at.
		if (YxbTabActivity.updateManager != null && AppState.tabUpdateEnabled) {
			YxbTabActivity.updateManager.startUpdate();
		} else {
			if (file.exists()) {
				LogWriter.log(Log.INFO, "trace", "file exist " + activity.remoteMd5);
				// A file that exists but fails the MD5 check against remoteMd5 is downloaded again
				// through appUpdater, the same as when no file exists.
				if (SystemIdentifier.verifyMd5(path, activity.remoteMd5)) {
					LogWriter.log(Log.INFO, "AppDownloadService", "NOT need to update, INSTALL at once");
					org.zalrorix.framework.util.ApkInstaller.install(activity.getApplicationContext(), file);
				} else {
					LogWriter.log(Log.INFO, "AppDownloadService", "need to update");
					activity.appUpdater.start();
				}
			} else {
				LogWriter.log(Log.INFO, "AppDownloadService", "file not exist");
				activity.appUpdater.start();
			}
			LogWriter.log(Log.INFO, "AppDownloadService", "updateApp end");
		}
	}

	/**
	 * Cancels the notification with id 999, the same id onDestroy cancels through the tab
	 * activity's manager.
	 */
	static void cancelUpdateNotification(SettingActivity activity) {
		((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(999);
	}

	static void showSetCodeSuccess(SettingActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(activity.getString(R.string.setcodesuccess));
		builder.setPositiveButton("确定", null);
		builder.create().show();
	}

	/**
	 * 清除通知后打开社区论坛
	 */
	static boolean openBbs(SettingActivity activity) {
		NotificationManager notificationManager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Each stored notice's code is used as a notification id, so every posted notice is
		// cancelled before the list is emptied; a null list is skipped.
		if (DallanexReceiver.psmsNotices != null) {
			for (ResultHolder item : DallanexReceiver.psmsNotices) {
				notificationManager.cancel(item.getCode());
			}
			DallanexReceiver.psmsNotices.clear();
		}
		Intent intent = new Intent();
		// The in-app browser gets relogon true and the expanded "bbs" config URL; the four empty
		// strings are the remaining expandPlaceholders arguments.
		intent.setClassName(activity.getPackageName(), ComWebBrowerActivity.class.getName());
		intent.putExtra("relogon", true);
		// Uses the static activityContext set in onCreate rather than the activity argument.
		String bbsUrl = new AppConfig(activityContext).getConfig("bbs");
		String url = StringUtil.expandPlaceholders(activityContext, bbsUrl, "", "", "", "");
		intent.putExtra("url_string", url);
		LogWriter.log(Log.INFO, "trace", "myurl: " + url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		activity.startActivity(intent);
		// Hiding the badge also writes show_bbs_new false, so onCreate keeps it hidden on later
		// launches until the flag is set again; the method returns true in every case.
		if (activity.bbsNewImg.getVisibility() == View.VISIBLE) {
			activity.bbsNewImg.setVisibility(View.INVISIBLE);
			SharedPreferences.Editor editor = activity.prefs.edit();
			editor.putBoolean("show_bbs_new", false);
			editor.commit();
		}
		return true;
	}

	/**
	 * 提示用户手机中没有可用的网络
	 */
	public static void showNetNotOpenDialog() {
		// Builds the dialog on AppState.currentContext, which onCreate and onResume set to this
		// activity, so it appears over whichever screen last stored itself there.
		Context context = AppState.currentContext;
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setMessage(context.getString(R.string.netnotopen));
		dialog.setNegativeButton(context.getString(R.string.ok), null);

		dialog.show();
	}

	/**
	 * 刷新登录信息显示
	 */
	final void refreshLoginInfo() {
		// A non-empty user id is what marks the user as logged in here, separate from
		// AppState.isLoggedIn, which onResume uses for loginText.
		String equipid = AccountManager2.getInstance().getUserValue(PrefKey.USER_ID);
		String userName = AccountManager2.getInstance().getUserValue(PrefKey.USER_NAME);
		String userEmail = AccountManager2.getInstance().getUserValue(PrefKey.USER_EMAIL);
		String emailFlag = AccountManager2.getInstance().getUserValue(PrefKey.USER_EMAIL_FLAG);
		if (StringUtil.isNotEmpty(equipid)) {
			// 更新头像
			ViewGroup.LayoutParams pl = this.headImg.getLayoutParams();
			pl.width = ImageUtil.dipToPx(this, 40.0F);
			pl.height = ImageUtil.dipToPx(this, 40.0F);
			this.headImg.setLayoutParams(pl);
			String url = AccountManager2.getInstance().getUserValue(PrefKey.USER_HEAD_URL);
			this.headImg.setImageResource(R.drawable.headdefut);
			SharedPreferences prefs = this.getSharedPreferences("app_cfg", MODE_PRIVATE);
			String name = prefs.getString("head_name", "");
			ImageUtil loader = new ImageUtil();
			loader.loadAvatar(this, url, this.headImg, name);

			// 用户名
			if (StringUtil.isNotEmpty(userName)) {
				this.userNameText.setText(userName);
			} else if (StringUtil.isNotEmpty(emailFlag) && emailFlag.equals("1")
					&& StringUtil.isNotEmpty(userEmail)) {
				int index = userEmail.indexOf("@");
				String emailName = userEmail;
				if (index != -1) {
					emailName = userEmail.substring(0, index);
				}
				this.userNameText.setText(emailName);
			} else {
				this.userNameText.setText("");
			}
			this.logoffView.setVisibility(View.VISIBLE);
			// Reads userNameText back, so the name must be set above first; a blank name leaves
			// only the logged-in prompt text.
			this.evaluteText.setText(this.getString(R.string.market_evalute_landed) + this.userNameText.getText());
			
		} else {
			// 更新头像
			ViewGroup.LayoutParams pl = this.headImg.getLayoutParams();
			// Logged-out layout shrinks the image to 20 dp, clears any loaded avatar, shows the
			// login hint and hides the log-off row.
			pl.width = ImageUtil.dipToPx(this, 20.0F);
			pl.height = ImageUtil.dipToPx(this, 20.0F);
			this.headImg.setLayoutParams(pl);
			this.headImg.setImageDrawable(null);
			this.headImg.setImageResource(R.drawable.setting_logon_hint);
			// 用户名
			this.userNameText.setText(this.getString(R.string.loginOrRegist));
			this.logoffView.setVisibility(View.GONE);
			this.evaluteText.setText(this.getString(R.string.market_evalute_unland));
		}
	}

	static void showChoiceDialog(SettingActivity activity) {
		String[] items = {"aa", "bb"};
		// Shows the share dialog, whose choice is delivered to a ChoiceResultListener built with
		// this activity.
		ShareDialogs.createShareDialog(activity, new ChoiceResultListener(activity));
	}

	/**
	 * 恢复备份的短信
	 */
	static void restoreSms(SettingActivity activity) {
		SmsBackup[] backups = new SmsBackupDao(activity).queryAll();
		if (backups != null && backups.length > 0) {
			// All stored backups go to one task run, passed together as its single parameter; the
			// result is handled by restoreListener.
			new SmsRestoreTask(activity, activity.restoreListener).execute(new SmsBackup[][]{backups});
		} else {
			// A null or empty backup list shows a message instead of starting the task.
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(activity.getString(R.string.nomessagetorestore));
			builder.setPositiveButton(activity.getString(R.string.ok), null);
			builder.show();
		}
	}

	/**
	 * 判断网络是否连接
	 * 
	 * @return
	 */
	static boolean isNetworkAvailable() {
		// Relies on AppState.currentContext being set; any exception from getActiveNetworkInfo
		// leaves info null and reports no network, as does a network that exists but is not
		// connected.
		Context context = AppState.currentContext;
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = null;
		try {
			info = connectivity.getActiveNetworkInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (info != null && info.isConnected());
	}

	// 更新信用卡和借记卡信息
	static void updateBankInfo(SettingActivity activity) {
		OrderDetail[] params = new VersionHelper(activity).findAll();
		// The version sent is the order id of the first stored record, or "0" when none are
		// stored; the records also go into the VersionRequest, the response is requested as xml
		// and handled by bankInfoListener.
		String version = params != null && params.length > 0 ? params[0].getOrderId() : "0";
		AccountFlow request = new AccountFlow();
		request.startLoginFlowDefault(activity,
				StringUtil.expandPlaceholders(activity, new AppConfig(activity).getConfig("bankinfo_url"), null, null, null,
				null), activity.bankInfoListener, new VersionRequest(activity, version, params), "xml");
	}

	static void updateBankInfoFromNotification(SettingActivity activity) {
		// Sends the "show notification" broadcast with content "cancle" before the same request as
		// updateBankInfo; only the result listener differs, bankInfoRetryListener.
		Intent intent = new Intent("show notification");
		intent.putExtra("content", "cancle");
		activity.sendBroadcast(intent);
		OrderDetail[] params = new VersionHelper(activity).findAll();
		String version = params != null && params.length > 0 ? params[0].getOrderId() : "0";
		AccountFlow request = new AccountFlow();
		request.startLoginFlowDefault(activity,
				StringUtil.expandPlaceholders(activity, new AppConfig(activity).getConfig("bankinfo_url"), null, null, null,
				null), activity.bankInfoRetryListener, new VersionRequest(activity, version, params), "xml");
	}

	static void showScanConfirmDialog(SettingActivity activity) {
		CheckConfirmDialog confirmDialog = new CheckConfirmDialog(activity);
		// The dialog's checkbox is passed to the OK listener together with the dialog; cancel,
		// outside touch and dismiss each get their own handling.
		CheckBox checkBox = (CheckBox) confirmDialog.findViewById(R.id.checkBox1);
		((Button) confirmDialog.findViewById(R.id.ok)).setOnClickListener(
				new CheckDialogOkClickListener(activity, checkBox, confirmDialog));
		((Button) confirmDialog.findViewById(R.id.cancle)).setOnClickListener(
				new CheckDialogCancelClickListener(activity, confirmDialog));
		confirmDialog.setCanceledOnTouchOutside(true);
		confirmDialog.setOnDismissListener(new CheckDialogDismissListener(activity));
		confirmDialog.show();
	}

	/**
	 * 记录扫描前的数量后，在后台线程扫描短信
	 */
	static void scanSms(SettingActivity activity) {
		((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(333333);
		MyMoneyManager.getInstance();
		// These snapshots must be taken before the scan thread starts, because showScanResult
		// subtracts them from the later totals; taken afterwards they would hide what the scan
		// added.
		activity.smsCountBefore = MyMoneyManager.getRecordCount() + MyMoneyManager.getBillCount();
		CardDao.getInstance();
		activity.cardCountBefore = CardDao.countCards((CardFilter) null);
		LogWriter.log(Log.INFO, "SettingActivity", "beforecount:" + activity.smsCountBefore);
		activity.smsScanDialog = new SmsScanDialog(activity);
		activity.smsScanDialog.setOnCancelListener(new ScanDialogCancelListener(activity));
		activity.smsCountText = (TextView) activity.smsScanDialog.findViewById(R.id.smscount);
		activity.smsScanDialog.show();
		SmsCardCreator scanner = new SmsCardCreator(activity);
		try {
			activity.scanThread = new Thread(new SmsScanRunnable(activity, scanner));
			activity.scanThread.start();
		} catch (Exception e) {
			e.printStackTrace();
			activity.isScanning = false;
			if (activity.smsScanDialog != null && activity.smsScanDialog.isShowing()) {
				activity.smsScanDialog.dismiss();
				activity.smsScanDialog = null;
			}
			Toast.makeText(activity, "扫描短信异常，请重试", Toast.LENGTH_LONG).show();
		}
	}

	static void showLoginAlert(SettingActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("请您先登录银信宝");
		// The positive button goes to a LoginClickListener; the negative one only closes the
		// dialog.
		builder.setPositiveButton("登录", new LoginClickListener(activity));
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	/**
	 * Both clear helpers null their field and return null as well.
	 */
	static SmsScanDialog clearScanDialog(SettingActivity activity) {
		activity.smsScanDialog = null;
		return null;
	}

	static TextView clearSmsCountText(SettingActivity activity) {
		activity.smsCountText = null;
		return null;
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_SETTING;
	}

	@Override
	public final String buildContent(ContentBuilder cb) {
		return null;
	}

	/**
	 * 比较版本号，给定版本不高于当前版本时返回true
	 */
	public final boolean isUpToDate(String version) {
		// Returned for a null version, the literal "null", or any part that fails to parse as an
		// integer, all of which count as up to date.
		boolean result = true;
		boolean upToDate = false;
		if (version != null && !version.equals("null")) {
			String[] remoteParts = version.split("[.]");
			String[] localParts = SystemIdentifier.getVersionName().split("[.]");
			int i = 0;
			boolean compared = false;
			try {
				// Walks the remote parts in order: a larger remote part, or remote parts left over
				// after all local parts matched, means a newer version (false); a smaller remote
				// part means up to date (true). E.g. remote 1.3 against local 1.2.9 gives false at
				// the second part, 1.2.1 against 1.2 gives false, and 1.2 against 1.2.5 finishes
				// the loop and gives true.
				while (i < remoteParts.length) {
					Log.i("logdata", remoteParts[i]);
					Log.i("asb:", i < localParts.length ? localParts[i] : "");
					// The length check comes first, so localParts[i] is never indexed past its end
					// once the local version runs out.
					if (i == localParts.length && compared
							|| Integer.parseInt(remoteParts[i]) > Integer.parseInt(localParts[i])) {
						return upToDate;
					}
					if (Integer.parseInt(remoteParts[i]) != Integer.parseInt(localParts[i])) {
						upToDate = true;
						return upToDate;
					}
					i++;
					compared = true;
				}
				// compared is true after at least one equal part, so a fully matching version
				// counts as up to date.
				upToDate = compared;
				return upToDate;
			} catch (Exception e) {
				LogWriter.log(Log.WARN, tag, e.toString());
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_SETTING;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 with data updates the focus-bank row, showing key_count in a colored
		// parenthesis such as " ( 5 )"; other results are ignored.
		if (resultCode == 2) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				int count = bundle.getInt("key_count");
				focusBankText.setText(Html.fromHtml(getString(R.string.my_focusbank) + "<font color=\"#045f99\"> ( " + String.valueOf(count) + " )</font>"));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both static contexts are set first, since openBbs, showNetNotOpenDialog and
		// isNetworkAvailable read them.
		activityContext = this;
		MobclickAgent.onError(this.getApplicationContext());

		AppState.currentContext = this;
		setContentView(R.layout.settings);

		this.focusBankText = (TextView) findViewById(R.id.foucusbank);
		// prefs must be ready before the badge and auto-download lookups below and before openBbs
		// writes through it.
		this.prefs = getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
		this.appUpdater = new ApkDownloader(
				getApplicationContext());
		/**
		 * 顶部标题条
		 */
		View titleView = findViewById(R.id.title);

		// The back button is tagged and wired but hidden, and the modify button is hidden too.
		Button leftButton = ((Button) titleView.findViewById(R.id.titile_image));
		leftButton.setTag("back");
		leftButton.setOnClickListener(clickHandler);
		leftButton.setVisibility(View.INVISIBLE);

		TextView name = (TextView) titleView.findViewById(R.id.name);
		name.setText(R.string.more);
		name.setVisibility(View.VISIBLE);

		Button modifyButton = (Button) titleView.findViewById(R.id.modify);
		modifyButton.setVisibility(View.INVISIBLE);

		/**
		 * 登录注册
		 */
		View loginOrRegisterView = findViewById(R.id.lgoinOrregist);
		// The login/register row is wired but hidden; loginText is still updated in onResume.
		loginOrRegisterView.setTag("lgoinOrregist");
		loginOrRegisterView.setOnClickListener(clickHandler);
		loginOrRegisterView.setVisibility(View.GONE);
		loginText = (TextView) findViewById(R.id.logintv);

		/**
		 * 分享软件
		 */
		View shareSoftwareView = findViewById(R.id.sharSoftware);
		shareSoftwareView.setTag("sharSoftware");
		shareSoftwareView.setOnClickListener(clickHandler);

		/**
		 * wifi下自动升级
		 */
		View wifiUpdateView = findViewById(R.id.wifi_update_switch);
		wifiUpdateView.setTag("wifi_auto_update");
		wifiUpdateView.setOnClickListener(clickHandler);

		/**
		 * 登录
		 */
		View logonView = findViewById(R.id.lay_log_on);
		logonView.setTag("logon");
		logonView.setOnClickListener(clickHandler);
		headImg = (ImageView) findViewById(R.id.logonhint);
		userNameText = (TextView) findViewById(R.id.param_login_text);
		logoffView = findViewById(R.id.log_off_btn);
		logoffView.setTag("logoff");
		logoffView.setOnClickListener(clickHandler);
		/**
		 * 社区论坛
		 */
		ViewGroup bbsView = (ViewGroup) findViewById(R.id.bbs_lay);
		bbsView.setTag("bbs");
		bbsView.setOnClickListener(clickHandler);

		/**
		 * 意见
		 */
		View feedbackView = findViewById(R.id.feedback);
		feedbackView.setTag("feedback");
		feedbackView.setOnClickListener(clickHandler);

		/**
		 * 更新常用参数
		 */
		View paramUpdateView = findViewById(R.id.param_update);
		paramUpdateView.setTag("param_update");
		paramUpdateView.setOnClickListener(clickHandler);

		/**
		 * 扫描短信
		 */
		View smsUpdateView = findViewById(R.id.sms_update);
		smsUpdateView.setTag("sms_update");
		smsUpdateView.setOnClickListener(clickHandler);

		View appUpdateView = findViewById(R.id.param_appupdate);
		appUpdateView.setTag("param_appupdate");
		appUpdateView.setOnClickListener(clickHandler);

		View qqSpaceView = findViewById(R.id.landqqspace);
		qqSpaceView.setTag("param_qq_space");
		qqSpaceView.setOnClickListener(clickHandler);

		View focusSoftwareView = findViewById(R.id.focusSoftware);
		focusSoftwareView.setTag("param_foucsweibo");
		focusSoftwareView.setOnClickListener(clickHandler);
		
		/** 应用推荐 */
		View recommendView = findViewById(R.id.lay_app_recommend);
		// The recommend and activity-share rows use the same click handler but get no tag.
		recommendView.setOnClickListener(this.clickHandler);
		
		/** 活动分享 */
		View shareActivityView = findViewById(R.id.lay_activity_share);
		shareActivityView.setOnClickListener(this.clickHandler);

		this.appUpdateImg = (ImageView) findViewById(R.id.param_appupdate_img);
		// The update badge mirrors AppState.hasNewVersion at creation time only.
		if (AppState.hasNewVersion) {
			this.appUpdateImg.setVisibility(View.VISIBLE);
		} else {
			this.appUpdateImg.setVisibility(View.GONE);
		}

		this.bbsNewImg = (ImageView) findViewById(R.id.bbs_new_img);
		if (prefs.getBoolean("show_bbs_new", false)) {
			this.bbsNewImg.setVisibility(View.VISIBLE);
		} else {
			this.bbsNewImg.setVisibility(View.INVISIBLE);
		}
		/**
		 * 自动升级开关
		 */
		this.downloadAutoImg = (ImageView) findViewById(R.id.switchimg);
		this.downloadAppAuto = prefs.getBoolean("download_app_auto", true);
		if (downloadAppAuto) {
			this.downloadAutoImg.setImageResource(R.drawable.ct_dec_on);
		} else {
			this.downloadAutoImg.setImageResource(R.drawable.ct_dec_off);
		}

		// 市场评价
		View evaluteView = findViewById(R.id.lay_evalute);
		evaluteView.setOnClickListener(this.clickHandler);
		evaluteView.setTag("MARKET_EVALUTE");
		this.evaluteText = (TextView)findViewById(R.id.market_evalute_text);
		// 应用锁
		View appLockView = findViewById(R.id.lay_app_lock);
		appLockView.setTag("appLock");
		appLockView.setOnClickListener(clickHandler);
		
		// 数据同步
		View dataSyncView = findViewById(R.id.lay_data_sync);
		dataSyncView.setTag("dataSync");
		dataSyncView.setOnClickListener(clickHandler);
		/**
		 * 关于UMPay
		 */
		View aboutDallaNexView = findViewById(R.id.aboutDallaNex);
		aboutDallaNexView.setTag("aboutDallaNex");
		aboutDallaNexView.setOnClickListener(clickHandler);

		View oftenBankView = findViewById(R.id.param_oftenBank);
		oftenBankView.setTag("param_oftenBank");
		oftenBankView.setOnClickListener(clickHandler);

		View navitelView = findViewById(R.id.param_navitel);
		navitelView.setTag("param_navitel");
		navitelView.setOnClickListener(clickHandler);
		this.navitelText = (TextView) findViewById(R.id.param_navitel_text);

		PreferencesManager.init(this);
		// Read through PreferencesManager, initialised just above, unlike the app_cfg values read
		// through prefs.
		msgEncryption = PreferencesManager.getBoolean("MSGENCRYPTION", true);
		View countDecodeRow = findViewById(R.id.param_count_decode);
		countDecodeSwitch = (ImageView) countDecodeRow
				.findViewById(R.id.ctdec_sw);
		if (msgEncryption) {
			countDecodeSwitch.setImageResource(R.drawable.ct_dec_on);
		} else {
			countDecodeSwitch.setImageResource(R.drawable.ct_dec_off);
		}
		countDecodeRow.setTag("param_countDec");
		countDecodeRow.setOnClickListener(clickHandler);

		// Separator text shown in the navitel row, default ",".
		String navitelStr = prefs.getString("navitelseparator", ",");
		this.navitelText.setText(navitelStr);
		this.navitelText.setVisibility(View.VISIBLE);

		cardReceiver = new CardReceiver(this);
		scanTask = new ScanTask(this);
		receiver = new SettingReceiver(this);
		// The receiver listens for three actions: code input success, login success and forum
		// messages.
		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction("input_code_success");
		refreshFilter.addAction("login_success");
		refreshFilter.addAction("get_bbsmsg");
		registerReceiver(receiver, refreshFilter);
		receiverRegistered = true;
	}

	@Override
	protected void onDestroy() {
		// The tab activity's shared notification manager cancels id 999 and is then set to null.
		if (YxbTabActivity.notificationManager != null) {
			YxbTabActivity.notificationManager.cancel(999);
			YxbTabActivity.notificationManager = null;
		}
		NotificationManager notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(333333);

		if (receiverRegistered) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Back is always consumed and asks for confirmation instead of closing; the text warns
		// about exiting mid-download only when both download flags are set, and the positive
		// answer goes to exitListener.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppState.isExiting = false;
			// 正在下载新版本时提示用户
			String message = AppDownloadService.isDownloading && AppState.updateDownloading
					? "正在下载最新版本，是否退出?"
					: getResources().getString(R.string.exitapp)
					+ getResources().getString(R.string.app_name) + "?";
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(message);
			builder.setPositiveButton(R.string.yes, exitListener);
			builder.setNegativeButton(R.string.no, null);
			builder.show();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext());
		// Ends the "usetime" analytics event begun in onResume.
		MobclickAgent.onEventEnd(this, "usetime", "更多");
	}

	@Override
	protected void onResume() {
		// Login display is refreshed on each resume, so account changes made while this screen was
		// hidden are shown.
		this.refreshLoginInfo();
		MobclickAgent.onResume(this.getApplicationContext());
		MobclickAgent.onEventBegin(this, "usetime", "更多");
		if (AppState.isLoggedIn) {
			loginText.setText(R.string.unregisterlogin);
		} else {
			loginText.setText(R.string.login);
		}

		AppState.isExiting = false;
		appLockImg = (ImageView) findViewById(R.id.iv_app_lock);
		// The lock switch state comes from pwdswitchon and is copied into the static appLockOn.
		boolean pwdSwitch = PreferencesManager.getBoolean("pwdswitchon", false);
		if (pwdSwitch) {
			appLockImg.setImageResource(R.drawable.ct_dec_on);
			appLockOn = true;
		} else {
			appLockImg.setImageResource(R.drawable.ct_dec_off);
			appLockOn = false;
		}
		
		dataSyncImg = (ImageView) findViewById(R.id.data_sync);
		// The data sync state comes from key_data_sync in app_cfg, default off.
		SharedPreferences sp = getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
		boolean isSynced = sp.getBoolean("key_data_sync", false);
		if(isSynced){
			dataSyncImg.setImageResource(R.drawable.ct_dec_on);
		}else {
			dataSyncImg.setImageResource(R.drawable.ct_dec_off);
		}
		super.onResume();
		// currentContext is set again after super.onResume, so the static helpers use this
		// activity after returning from another screen.
		AppState.currentContext = this;
	}

}
