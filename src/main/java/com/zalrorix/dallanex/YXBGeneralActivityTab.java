/*
 * Abstract TabActivity base that records screen entry and exit and asks for confirmation before
 * leaving on back. onCreate stores the current time as last_open_app_time in the message_center
 * preferences before super.onCreate. It then hands ActionCollector an enter event built from the
 * subclass's getModuleName and getPageName. onDestroy does the same with an exit event after
 * super.onDestroy, and the back key shows a yes/no dialog whose yes button runs ExitClickListener.
 */
package com.zalrorix.dallanex;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.DataCollectEvent;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.receiver.AppDownloadService;

/**
 * 当前类别是界面存在Tab的父类，类中没有setContent部分，子类需要在创建时自己设置内容部分
 */
public abstract class YXBGeneralActivityTab extends TabActivity {
	private DialogInterface.OnClickListener exitListener = new ExitClickListener(this);

	/**
	 * Called from onCreate here before any subclass code that follows its super call, so
	 * implementations must not rely on state set there.
	 */
	public abstract String getModuleName();

	public abstract String getPageName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SharedPreferences preferences = getSharedPreferences("message_center", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("last_open_app_time", System.currentTimeMillis());
		// commit writes synchronously, so the timestamp is stored before the activity is created.
		editor.commit();

		super.onCreate(savedInstanceState);
		// 采集数据：进入
		DataCollectActionData data = new DataCollectActionData();
		String moduleName = getModuleName();
		String pageName = getPageName();
		data.setModule(moduleName);
		data.setPage(pageName);
		// The entry event uses the automatic action, the enter name and no content.
		data.setAction(DataCollectActionData.ACTION_AUTO);
		data.setName(DataCollectActionData.NAME_ENTER);
		new DataCollectEvent();
		String name = DataCollectActionData.NAME_ENTER;
		data.setContent(null);
		ActionCollector.getInstance().addData(data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 采集数据：退出
		DataCollectActionData data = new DataCollectActionData();
		String moduleName = getModuleName();
		String pageName = getPageName();
		data.setModule(moduleName);
		data.setPage(pageName);
		data.setName(DataCollectActionData.NAME_EXIT);
		data.setAction(DataCollectActionData.ACTION_AUTO);
		new DataCollectEvent();
		String name = DataCollectActionData.NAME_EXIT;
		data.setContent(null);
		ActionCollector.getInstance().addData(data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns true so the key is consumed and the activity is not finished; the dialog
		// decides.
		boolean result = true;
		// 监听返回按钮，提示是否确定退出
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LogWriter.log(Log.INFO, "hcl", "back");
			StringBuffer sb = new StringBuffer();
			// The download message replaces the usual exit prompt only while a download runs and
			// the update UI is shown.
			if (AppDownloadService.isDownloading && AppState.showingUpdate) {
				sb.append("正在下载最新版本，是否退出?");
			} else {
				sb.append(getResources().getString(R.string.exitapp));
				sb.append(getResources().getString(R.string.app_name)).append("?");
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(sb.toString());
			builder.setPositiveButton(R.string.yes, exitListener);
			// With no listener on No, the dialog just closes.
			builder.setNegativeButton(R.string.no, null);
			builder.show();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
