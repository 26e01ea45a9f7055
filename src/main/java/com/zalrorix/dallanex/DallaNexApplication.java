package com.zalrorix.dallanex;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataSync.DataSyncManager;
import com.zalrorix.dallanex.database.DbCopier;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.messageCenter.MessageCenterManager;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.pushSDK.util.PushSDKClientIdTool;
import com.zalrorix.dallanex.receiver.Alarmreveiver;
import com.zalrorix.dallanex.receiver.DallanexService;
import com.shumi.sdk.ShumiSdkInitializer;
import com.shumi.sdk.env.ShumiSdkEnv;
import com.shumi.sdk.ext.diagnostics.ShumiSdkCrashReportHandler;

import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Process entry point. It initializes preferences and singletons, tracks version changes, recopies
 * bundled databases when appVer is not valid, and starts DallanexService and the push service.
 */
public class DallaNexApplication extends Application {

	public static long appStartTime = 0;
	private static DallaNexApplication instance = null;
	public BMapManager mapManager = null;
	public LocationClient locationClient = null;
	boolean enabled = true;

	/**
	 * Set in the constructor, so getInstance is non-null once the process has built the
	 * application.
	 */
	public DallaNexApplication() {
		instance = this;
	}

	public static DallaNexApplication getInstance() {
		return instance;
	}

	/**
	 * 拷贝数据库
	 * 
	 * @throws IOException
	 */
	private static boolean copyDatabase(Context context, String dbLoc)
			throws IOException {
		// "inter" selects the app's databases directory; any other value selects external storage.
		// userAction.db is replaced from R.raw.user_action only when it exists and is under 20000
		// bytes; a missing file stays missing. The method always returns true, and failures
		// surface as IOException.
		File f = null;
		if ("inter".equals(dbLoc)) {
			f = new File("" + context.getApplicationInfo().dataDir
					+ "/databases/");
		} else {
			f = new File("" + Environment.getExternalStorageDirectory()
					+ "/databases/");
		}
		if (!f.exists()) {
			f.mkdirs();
		}
		f = new File("" + f + "/userAction.db");
		if (f.exists()) {
			if (f.length() < 20000) {

				f.delete();
				InputStream is = context.getResources().openRawResource(
						R.raw.user_action);
				try {
					FileOutputStream fos = new FileOutputStream(f);
					try {
						// Copies in 512-byte chunks until read returns no more bytes.
						byte[] buffer = new byte[512];
						int count = 0;
						while ((count = is.read(buffer)) > 0) {
							fos.write(buffer, 0, count);
						}
					} finally {
						fos.close();
					}
				} finally {
					is.close();
				}
			}
		}

		return true;
	}

	private static Context appContext;

	public static Context getAppContext() {
		return appContext;
	}

	private static Handler handler;

	/** Main-thread handler that logs the push receiver's status texts. */
	public static synchronized Handler getHandler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(android.os.Message msg) {
					if (msg.obj != null) {
						Log.i("DallaNexApplication", String.valueOf(msg.obj));
					}
				}
			};
		}
		return handler;
	}

	/**
	 * Returns an empty string when package info can't be read.
	 */
	private String getVersionName() {
		String version = "";
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			version = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	private void startRetryThread() {
			new Thread(new ExitRunnable(this)).start();
	}

	@Override
	public void onCreate() {
		// Set first, because later code here reads getAppContext.
		appContext = getApplicationContext();
		// Set only once per process.
		if (DallaNexApplication.appStartTime == 0) {
			DallaNexApplication.appStartTime = System.currentTimeMillis();
		}

		LogWriter.writeToFile("###DALLANEX###", "application onCreate");
		LogWriter.printLog(Log.ERROR, "DallaNexApplication", "dallanex app oncreate ");

		// 初始化PreferencesManager工具类，多配置文件中的配置项纳入本工具类管理
		PreferencesManager.init(getApplicationContext());

		Alarmreveiver.setAppContext(getApplicationContext());

		ActionCollector.setContext(getApplicationContext());

		CardDao.init(getApplicationContext());

		// 升级旧用户
		if (StringUtil.isNotEmpty(PreferencesManager.getString2(
				"key_user_id", ""))
				&& !PreferencesManager.hasUpgradedAccount()) {
			// 调用用户升级方法
			PreferencesManager.upgradeAccountInfo();
		}

		// 初始化上一版本及现在版本两个属性
		String currentVersion = PreferencesManager.getString2(
				"current_version", "");
		String nowVersion = getVersionName();

		// No recorded version: current and last both become the running version, and override
		// resets to 0.
		if (currentVersion.trim().equals("")) { // 本地没有记录的版本
			PreferencesManager.putString("current_version",
					nowVersion);
			PreferencesManager.putString("last_version",
					nowVersion);
			PreferencesManager.putLong(
					"override", 0L);

		} else {
			// On a version change, last_version takes the old value. The same version leaves both
			// unchanged.
			if (!currentVersion.equals(nowVersion)) { // 版本发生改变
				PreferencesManager.putString("current_version",
						nowVersion);
				PreferencesManager.putString(
						"last_version", currentVersion);
			}
			
		}
		
		// An invalid appVer recopies bussiness.db and regex.db and flags the help screen for the
		// next launch.
		if(!PreferencesManager.isVersionValid("appVer")) {
			new DbCopier("bussiness.db",getApplicationContext()).copyDb(getApplicationContext());
			new DbCopier("regex.db",getApplicationContext()).copyDb(getApplicationContext());
			DallaNexActivity.sHelpOnStart = true;
			LogWriter.writeToFile("DallaNexApplication", "local is not latest version "+PreferencesManager.getSavedAppVersion()+", "+PreferencesManager.getAppVersionCode());
		} else {
			LogWriter.writeToFile("DallaNexApplication", "local is latest version ");
		}
		
		MessageCenterManager.init(getApplicationContext());

		// 初始化UmPayService
		try {
			DallanexService.getInstance();
			LogWriter.printLog(Log.INFO, "hcl", "applicationcreate");
			locationClient = new LocationClient(getApplicationContext());
			
			//如果备份过外置的库
			if("exter".equals(PreferencesManager.getString2("dbLoc", ""))){
				// Runs only when dbLoc is "exter".
				copyDatabase(this,"exter");
			}
			
		} catch (FileNotFoundException e) {
			// FileNotFoundException is a subclass of IOException, so it must be caught first.
			Toast.makeText(this, "银信宝初始化异常，请确认安装包是否完整！",Toast.LENGTH_LONG)
					.show();
			startRetryThread();
		} catch (java.io.IOException e) {
			Toast.makeText(this, "银信宝数据库拷贝失败，请确认SD卡可用！",Toast.LENGTH_LONG)
					.show();
			startRetryThread();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Date now = new Date();
		Date date_start = new Date(113, 1, 1, 0, 0, 0);
		// AppState receives the milliseconds since a fixed reference Date, as a decimal string.
		AppState.setState("" + (now.getTime() - date_start.getTime()));

		// 这里进行一次单例初始化操作
		MyMoneyManager.setContext(getApplicationContext());
		DataSyncManager.setContext(getApplicationContext());
		EncryptFactory.setContext(getApplicationContext());

		BankMgr.init(getApplicationContext());
		AccountManager2.setContext(getApplicationContext());

		ShumiSdkInitializer.init(this);
		
		// 切换到线上环境
		ShumiSdkEnv.switchToOnline();
		
		//安卓 集成 crash 管理
		Thread.setDefaultUncaughtExceptionHandler(ShumiSdkCrashReportHandler.getInstance(this));

		super.onCreate();
		// Each one-time migration has its own flag, set only after the work. A crash midway
		// repeats the migration on the next start.
		if (!PreferencesManager.getBoolean("fill_bill_date", false)) {
			CardDao.open();

			CardDao.fillBillDate();

			PreferencesManager.putBoolean("fill_bill_date", true);
		}
		if((!PreferencesManager.getBoolean("del_fill_bill_date",false))){
			CardDao.open();
			Map<String, List<CardBean>> itemMap =CardDao.getCardMap();
			// An empty card map skips both calls but still sets the flag.
			if (!itemMap.isEmpty()) {
				MyMoneyManager.getInstance().mergeDuplicateBillPeriods(itemMap);
				MyMoneyManager.getInstance().recalculateBillPeriods(itemMap);
				
			}
			PreferencesManager.putBoolean("del_fill_bill_date",
					true);
			//触发同步
			DataSyncManager.getInstance().triggerSync();
		}
		Intent intent = new Intent(appContext, DallanexService.class);
		appContext.startService(intent);
		
		// 还没有ClientId时才保存
		Context context = DallaNexApplication.getAppContext();
		
		String uuid = SystemIdentifier.getUniqueId();
		
		// A client id is saved only if none exists. The push service still gets this run's uuid
		// every time.
		if(!PushSDKClientIdTool.haveClientId(context)){
			PushSDKClientIdTool.saveClientId(DallaNexApplication.this, uuid);
			
		}

		Intent pushIntent = new Intent("com.zalrorix.dallanex.pushSDK.service.pushService");
		pushIntent.putExtra("cliend_id", uuid);
		pushIntent.setPackage(getPackageName());
		this.startService(pushIntent);
	}

	@Override
	public void onLowMemory() {
		LogWriter.writeToFile("###DALLANEX###", "dallanex application low memory");
	}
}
