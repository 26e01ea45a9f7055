/*
 * Runs a background version check while the app process is alive but no running task is made of
 * its own activities. checkAndStartAutoUpdate checks, in order, the task list, the process list,
 * the scanSms preference, a 24-hour timestamp and the network type. It then posts a VersionRequest
 * whose reply goes to UpdateResponseListener. That listener and BackgroundUpdateCallback write
 * back into the package-visible state and updater fields, which cancelUpdate reads to stop the
 * request and any follow-up work.
 */
package com.zalrorix.dallanex.ui.setting;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.database2.VersionHelper;
import com.zalrorix.dallanex.bank2.OrderDetail;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.parser.VersionRequest;
import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

import java.util.Date;
import java.util.List;

public final class BackgroundDataUpdater {

	/**
	 * 单例专用，不要直接构造
	 *
	 * @param cont
	 *            上下文
	 */
	private BackgroundDataUpdater(Context cont) {
		this.context = cont;
	}

	/**
	 * Creates the shared instance lazily; the context from the first call is kept, and later
	 * contexts are ignored.
	 */
	public static BackgroundDataUpdater getInstance(Context cont) {
		if (instance == null) {
			instance = new BackgroundDataUpdater(cont);
		}
		return instance;
	}

	/**
	 * 在后台自动检查更新，仅在本应用不在前台但进程仍在运行时进行
	 *
	 */
	public final void checkAndStartAutoUpdate() {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans up to 100 running tasks; the flag becomes 1 only when a task has both its top and
		// base activity in this app's package, and the loop stops at the first such task.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(100);
		int bJumpToHomeTabFlag = 0;
		for (ActivityManager.RunningTaskInfo info : runningTaskInfos) {
			LogWriter.printLog(Log.DEBUG, logTag, info.topActivity.getPackageName()
					+ " " + info.baseActivity.getPackageName() + " "
					+ info.baseActivity.getClassName());
			if (info.topActivity.getPackageName().equals(appPackage)
					&& info.baseActivity.getPackageName().equals(appPackage)) {
				bJumpToHomeTabFlag = 1;
				break;
			}
			bJumpToHomeTabFlag = 0;
		}
		// Continues only if no such task exists and the app process is running.
		if (bJumpToHomeTabFlag == 0 && isAppProcessRunning()) {
			boolean shouldCheck = false;
			if (PreferencesManager.getBoolean("scanSms", false)) {
				shouldCheck = true;
			} else {
				LogWriter.writeToFile(logTag,
						" isDataProcessFinish(), will show dataprocess");
			}
			if (shouldCheck) {
				LogWriter.printLog(Log.INFO, "tommorrow",
						"checkAndStartAutoUpdate");

				SharedPreferences pref = context.getSharedPreferences("app_cfg",
						Context.MODE_PRIVATE);
				long preSyncTime = pref.getLong("background_update_time",
						0);
				long currTime = (new Date()).getTime();
				// Runs when no previous time is stored (0) or when more than 24*60*60*1000 =
				// 86,400,000 ms have passed. For example, a run at time T blocks every later call
				// until after T + 86,400,000.
				if (preSyncTime == 0 || currTime - preSyncTime > 24 * 60 * 60 * 1000) {
					String typeInfo = SystemIdentifier.getNetworkType();
					/**
					 * 网络类型的判断
					 */
					if (!typeInfo.equals("-1") && !typeInfo.equals("1")
							&& !typeInfo.equals("2") && !typeInfo.equals("3")
							&& typeInfo.equals("0")) {
						// Set to RUNNING before the request so cancelUpdate can stop it;
						// UpdateResponseListener and BackgroundUpdateCallback later move it to
						// FINISHED.
						state = UpdateState.RUNNING;

						VersionHelper helper = new VersionHelper(context);
						OrderDetail[] details = helper.findAll();
						String order;
						if (details != null && details.length > 0) {
							order = details[0].getOrderId();
						} else {
							order = "0";
						}

						httpRequest = new AccountFlow();
						httpRequest.setDialogEnabled(true);
						httpRequest.setAutoDismiss(false);
						httpRequest.setShowDialog(false);
						AppConfig config = new AppConfig(context);

						String url = StringUtil.expandPlaceholders(context,
								config.getConfig("bankinfo_url"),
								null, null, null, null);
						httpRequest.startLoginFlowDefault(context, url,
								responseHandler, new VersionRequest(context,
										order, details),
								"xml");

						// The timestamp is saved when the request is sent, not when it succeeds,
						// so a failed check still waits a full day.
						SharedPreferences.Editor edit = pref.edit();
						edit.putLong("background_update_time",
								currTime);
						edit.commit();
					}
				}
			}
		}
	}

	/**
	 * 取消更新
	 */
	public final void cancelUpdate() {
		// Acts only while a started request is RUNNING. updater is set only after a reply arrives,
		// so before then only the HTTP request is cancelled. state itself is not changed here.
		if (state == UpdateState.RUNNING && httpRequest != null) {
			if (null != httpRequest) {
				httpRequest.cancelPending();
			}
			if (null != updater) {
				updater.cancelAll();
			}

		}
	}

	/** 上下文 */
	Context context = null;
	/** 更新情况帮助类 */
	SettingDialogHelper updater = null;
	/** 当前进程期待运行的主Activity所在的包 */
	private final String appPackage = "com.zalrorix.dallanex";
	private final String appProcess = "com.zalrorix.dallanex";
	private final String logTag = "DataUpdateBackground";
	private ResultCallback responseHandler = new UpdateResponseListener(this);
	private AccountFlow httpRequest = null;
	UpdateState state = UpdateState.IDLE;
	UpdateCallback callback = new BackgroundUpdateCallback(this);

	private static BackgroundDataUpdater instance = null;

	private boolean isAppProcessRunning() {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> lists = manager.getRunningAppProcesses();
		boolean isRunning = false;
		for (ActivityManager.RunningAppProcessInfo info : lists) {
			LogWriter.printLog(Log.DEBUG, logTag, info.processName);
			// True as soon as any running process name equals appProcess; an empty list gives
			// false.
			if (info.processName.equals(appProcess)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**
	 * 比较服务器获得的最新版本号与本地版本号
	 *
	 * @param serverVersion
	 *            服务器返回的最新版本号
	 * @return 服务器版本号比本地版本号新时返回false，否则返回true
	 */
	static boolean isVersionBehind(String serverVersion) {
		// Compares dot-separated numbers part by part. It returns false as soon as a server part
		// is larger and true as soon as one is smaller. It returns false if the server has more
		// parts after an equal prefix, and true if all server parts match. For example, server
		// 2.1.0 against local 2.0.5 gives false, 2.0 against 2.0.1 gives true, and 2.0.1 against
		// 2.0 gives false.
		if (serverVersion == null || serverVersion.equals("null")) {
			return true;
		}
		final String[] serverArray = serverVersion.split("[.]");
		final String[] versionArray = SystemIdentifier.getVersionName().split(
				"[.]");

		try {
			boolean same = false;
			for (int index = 0; index < serverArray.length; index++) {
				{
					Log.i("logdata", serverArray[index]);
				}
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
			// A part that is not a plain integer, such as 2.0-beta, lands here; the failure is
			// logged and the method returns true.
			LogWriter.printLog(Log.WARN, "DataUpdateBackground", ex.toString());
			ex.printStackTrace();
		}
		return true;
	}

}
