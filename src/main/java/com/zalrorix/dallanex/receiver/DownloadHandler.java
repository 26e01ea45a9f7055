/*
 * Turns messages from the app download service into user feedback. What -99 ends a finished
 * download, -999 ends one without installing, and any other value redraws the progress
 * notification from arg1 and arg2. The toastMode flag picks between a direct style and a
 * notification-only style. The direct style uses a toast, a progress bar and opens the installer.
 * The notification-only style posts a clickable notification and writes the version into the
 * app_cfg preferences. Both end cases clear the download flags, cancel the service notification
 * and stop the service.
 */
package com.zalrorix.dallanex.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.log.LogWriter;

import org.zalrorix.framework.util.AndroidUtil;
import org.zalrorix.framework.util.FileHelper;
import org.zalrorix.framework.util.StringUtil;

import java.io.File;

final class DownloadHandler extends Handler {

	final AppDownloadService service;
	
	/**
	 * True by default. It decides, in both end cases, whether the user is addressed directly or
	 * only through a notification, and whether progress is drawn at all.
	 */
	private boolean toastMode = true;
	
	DownloadHandler(AppDownloadService service) {
		this.service = service;
	}
	
	/**
	 * Keeps AppState.showDownloadProgress equal to the new mode, so other code sees the same
	 * choice; both end cases later set that flag back to true.
	 */
	public final void setToastMode(boolean toastMode) {
		this.toastMode = toastMode;
		if(!toastMode){
			AppState.showDownloadProgress = false;
		}else {
			AppState.showDownloadProgress = true;
		}
	}
	
	public final void handleMessage(Message msg) {
		// Built for every message, though only the progress branch uses it.
		RemoteViews remoteViews = new RemoteViews(service.packageName, R.layout.appdownload_notification);
		switch (msg.what) {
		// 发现新版本提示
		case -999:
			// Clearing both flags lets a later download or update check start again.
			AppDownloadService.isDownloading = false;
			AppState.isUpdating = false;
			service.cancelNotification();
			if (toastMode) {
				Toast.makeText(service.getApplicationContext(),
						R.string.appdownload_error, Toast.LENGTH_SHORT)
						.show();
			} else {
				// 通知栏提示新版本
				Notification notification = new Notification(R.drawable.update_notice_icon, "银信宝版本更新提示,发现新版本" + service.downloadUrl, System.currentTimeMillis());
				// Auto-cancel removes the notification once tapped; during quiet hours the
				// defaults are zeroed, so it posts without sound or vibration.
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				if (AndroidUtil.isInQuietHours()) {
					notification.defaults = 0;
				} else {
					notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
				}
				// Tapping sends a noti_clicked broadcast to Alarmreveiver with the apk name and
				// version. Request code 0 with FLAG_UPDATE_CURRENT makes a later prompt replace
				// these extras rather than add a second PendingIntent.
				Intent dateResultIntent = new Intent(service, Alarmreveiver.class);
				dateResultIntent.setAction("noti_clicked");
				dateResultIntent.putExtra("message", service.apkName);
				dateResultIntent.putExtra("low_version", service.apkVersion);
				PendingIntent updatePendingIntent = PendingIntent.getBroadcast(service, 0, dateResultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.setLatestEventInfo(service, "银信宝版本更新提示", "发现新版本" + service.downloadUrl + ",点击查看新功能", 
						updatePendingIntent);
				notification.contentIntent = updatePendingIntent;
				// Id 999 is shared with the install prompt in the -99 case, so either one replaces
				// the other; the progress notification uses its own id.
				service.notificationManager.notify(999, notification);
				SharedPreferences app_cfgSharedPreferences = service.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = app_cfgSharedPreferences.edit();
				// Writing n under updatePromptKey and the URL under noti_appversion is what
				// UpdateResponseListener reads when deciding whether to prompt again.
				editor.putString(AppState.updatePromptKey, "n");
				editor.putString("noti_appversion", service.downloadUrl);
				editor.commit();
			}
			AppState.showDownloadProgress = true;
			service.stopSelf();
			break;
		// 显示进度条
		default:
			// 更新状态栏上的下载进度信息
			if (toastMode) {
				// This default branch sits between the two cases but still matches only values
				// other than -999 and -99. setProgressBar takes the maximum from arg1 and the
				// current value from arg2, so arg1 100 and arg2 40 draw 40 percent. Nothing is
				// drawn when toastMode is off.
				remoteViews.setProgressBar(
						R.id.pb_process, msg.arg1, msg.arg2, false);
				service.notification.contentView = remoteViews;
				service.notificationManager.notify(-1861152487, service.notification);
			}
			break;
		// 下载完成
		case -99:
			AppDownloadService.isDownloading = false;
			AppState.isUpdating = false;
			// 取消通知
			service.cancelNotification();
			// 停止掉当前的服务
			service.stopSelf();
			AppState.showDownloadProgress = true;
			// 开始安装
			if (toastMode) {
				// 获取文件
				String url = service.downloadUrl != null ? service.downloadUrl : AppState.downloadUrl;
				String fileName = url.substring(url.lastIndexOf("/") + 1);
				String filePath = "";
				if (StringUtil.isNotEmpty(fileName)) {
					StringBuffer filesString = new StringBuffer(
							Environment.getExternalStorageDirectory().getPath());
					filesString.append("/").append(fileName);
					filePath = filesString.toString();
				}
				File installAPK = new File(filePath);
				// The installer opens only if the downloaded file is present.
				if (installAPK.exists()) {
					// 安装应用
					FileHelper.openFile(service.getApplicationContext(),
							installAPK);
				}
			} else {
				Notification notification = new Notification(R.drawable.update_notice_icon,
						"银信宝版本更新提示,发现新版本" + service.downloadUrl + "，直接安装，无需等待！", System.currentTimeMillis());
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				if (AndroidUtil.isInQuietHours()) {
					notification.defaults = 0;
				} else {
					notification.defaults = Notification.DEFAULT_SOUND
							| Notification.DEFAULT_VIBRATE;
				}
				// 获取文件
				String url = service.downloadUrl != null ? service.downloadUrl : AppState.downloadUrl;
				String fileName = url.substring(url.lastIndexOf("/") + 1);
				// Here filePath starts as the storage root, not empty, so an empty file name
				// leaves it pointing at that directory.
				String filePath = Environment.getExternalStorageDirectory()
						.getPath();
				if (StringUtil.isNotEmpty(fileName)) {
					StringBuffer filesString = new StringBuffer(filePath);
					filesString.append("/").append(fileName);
					filePath = filesString.toString();
				}
				File installAPK = new File(filePath);
				if (installAPK.exists()) {
					// 安装应用
					Intent intent = new Intent();
					// NEW_TASK is set because the PendingIntent is started from the service
					// context, not from an activity; the MIME type comes from FileHelper using the
					// file name.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					intent.setAction(android.content.Intent.ACTION_VIEW);
					String type = FileHelper.getMimeType(installAPK.getName());
					intent.setDataAndType(Uri.fromFile(installAPK),
							type);
					PendingIntent updatePendingIntent = PendingIntent
							.getActivity(service, 0, intent,
									PendingIntent.FLAG_UPDATE_CURRENT);
					notification.setLatestEventInfo(service, "银信宝版本更新提示",
							"发现新版本" + service.downloadUrl
									+ "，直接安装，无需等待！", updatePendingIntent);
					notification.contentIntent = updatePendingIntent;
					// Posted only when the file exists, but the preference writes below run either
					// way.
					service.notificationManager.notify(999, notification);
				}
				LogWriter.printLog(Log.INFO, "hcl", "update finish");
				SharedPreferences app_cfgSharedPreferences = service
						.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = app_cfgSharedPreferences.edit();
				editor.putString(AppState.updatePromptKey, "n");
				editor.putString("noti_appversion", service.downloadUrl);
				editor.commit();
			}
			break;
		}
	}
}
