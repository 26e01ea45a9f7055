/*
 * Shows the app-update prompt as a NoticeDialog over an untitled activity, fills it with the
 * "message" extra and wires three buttons to the skip, download and ignore listeners. The activity
 * registers itself in the framework ActivityStack under its start time and sets
 * AppState.currentActivity, which the dialog is then built on. The static installOrDownload helper
 * takes the activity as a parameter. It either resumes a running download or installs a verified
 * APK from external storage, and otherwise falls back to a fresh download.
 */
package com.zalrorix.dallanex;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zalrorix.dallanex.dialog.NoticeDialog;
import com.zalrorix.dallanex.receiver.AppDownloadService;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;
import com.zalrorix.dallanex.yxbutil.AppDownloadController;
import com.zalrorix.dallanex.yxbutil.DownloadControl;

import java.io.File;

import org.zalrorix.framework.activity.ActivityStack;
import org.zalrorix.framework.util.ApkInstaller;
import org.zalrorix.framework.util.FileChecker;
import org.zalrorix.framework.util.StringUtil;

public class UpdateAppActivity extends Activity{
	/**
	 * Created in onCreate as an AppDownloadController; installOrDownload resets and starts it
	 * whenever a new download is needed.
	 */
	public DownloadControl downloadControl;
	NoticeDialog noticeDialog = null;
	private String lowVersion = null;
	/**
	 * Used as the ActivityStack key in both onCreate and onDestroy, so it must stay unchanged
	 * after onCreate sets it.
	 */
	private long startTime = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppState.currentActivity = this;
		setContentView(R.layout.updateapp);
		startTime = System.currentTimeMillis();
		ActivityStack.addActivity(startTime + "", this);
		// getExtras() is taken as non-null, so starting this activity without extras throws
		// NullPointerException here.
		String message = getIntent().getExtras().getString("message");
		lowVersion = getIntent().getExtras().getString("low_version");
		downloadControl = new AppDownloadController(this);
		if (noticeDialog == null) {
			// Built on AppState.currentActivity, which was set to this activity just before, so
			// the dialog uses this activity's window.
			noticeDialog = new NoticeDialog(AppState.currentActivity);
		}
		TextView msg = (TextView) noticeDialog.findViewById(R.id.update_newversionintro);
		msg.setText(message);
		noticeDialog.showUpdateOnly();
		
		final Button updateQuit = (Button) noticeDialog.findViewById(R.id.updatequit);
		updateQuit.setOnClickListener(ignoreListener);
		final Button skipUpAppButton = (Button) noticeDialog.findViewById(R.id.skipButton);
		skipUpAppButton.setOnClickListener(skipListener);
		final Button updateAppButton = (Button) noticeDialog.findViewById(R.id.updateApp);
		updateAppButton.setOnClickListener(downloadListener);
		noticeDialog.setOnDismissListener(new UpdateDismissListener(this));
		// Failures from show are caught and ignored, so the activity stays open without a dialog
		// if the window cannot be shown.
		try {
			noticeDialog.show();
		} catch (Exception e) {}
	}
	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		ActivityStack.removeActivity(startTime + "");
	}

	/**
	 * 跳过此版本监听类
	 */
	private View.OnClickListener skipListener = new SkipUpdateClickListener(this);

	/**
	 * 版本升级监听
	 */
	View.OnClickListener downloadListener = new DownloadClickListener(this);
	
	/**
	 * 忽略此次升级监听类
	 */
	private View.OnClickListener ignoreListener = new IgnoreUpdateClickListener(this);
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Setting it again on resume points AppState.currentActivity back at this activity after
		// another one replaced it.
		AppState.currentActivity = this;
	}

	static void requestNotificationService(UpdateAppActivity activity) {
		activity.getSystemService("notification");
	}

	/**
	 * 下载中则继续下载，否则安装已下载的安装包或重新下载
	 */
	static void installOrDownload(UpdateAppActivity activity) {
		// Resumes only when the shared download control exists and a download is running. Otherwise
		// the file name is the text after the last "/" of AppState.downloadUrl, e.g. "a/b/app.apk"
		// gives "<external storage>/app.apk".
		if (SlidingActivity.utilHelper != null && AppDownloadService.isDownloading) {
			SlidingActivity.utilHelper.continueDownload();
		} else {
			// A null downloadUrl throws NullPointerException at substring. An empty one gives an
			// empty file name, so filePath stays null and a fresh download starts.
			String url = AppState.downloadUrl;
			String fileName = url.substring(url.lastIndexOf("/") + 1);
			String filePath = null;
			if (StringUtil.isNotEmpty(fileName)) {
				filePath = new StringBuffer(Environment.getExternalStorageDirectory().getPath()).append("/").append(fileName)
						.toString();
			}
			String expected = activity.getString(R.string.appversion);
			File file = filePath != null ? new File(filePath) : null;
			if (file != null && file.exists()) {
				// The file is checked against the appversion string resource; if the check fails,
				// the controller is reset and the APK is downloaded again.
				if (FileChecker.check(filePath, expected)) {
					ApkInstaller.install(activity, file);
				} else {
					activity.downloadControl.reset();
					activity.downloadControl.start();
				}
			} else {
				activity.downloadControl.reset();
				activity.downloadControl.start();
			}
		}
	}
}
