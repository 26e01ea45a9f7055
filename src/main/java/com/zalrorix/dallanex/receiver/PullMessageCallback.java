package com.zalrorix.dallanex.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.bank2.DeviceInfo;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.entity.AccountList;
import com.zalrorix.dallanex.ui.setting.DallanexSettingActivity;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;

/**
 *  拉取消息回调
 */
 final class PullMessageCallback implements ResultCallback{
	 
	/**
	 * Supplies the context, the comparator and the last-query-time update.
	 */
	final Alarmreveiver alarmReceiver;

	PullMessageCallback(Alarmreveiver alarmReceiver) {
		this.alarmReceiver = alarmReceiver;
	}

	@Override
	public final void onResult(ResultBase argResultBase) {
		// Results that are not an AccountList are ignored, and the last query time is not updated.
		if((argResultBase == null) || !(argResultBase instanceof AccountList)){
			return;
		}
		AccountList accountList = (AccountList) argResultBase;
		if (accountList != null) {
			LogWriter.printLog(Log.INFO, "hcl", "pullmsg restore");
			ArrayList<DeviceInfo> items = accountList.getItems();
			if (items != null) {
				// After sorting, the last item's device id becomes the stored "key_last_psmsid".
				Collections.sort(items, new LongKeyComparator(alarmReceiver, (byte) 0));
				LogWriter.printLog(Log.INFO, "hcl", "get list");
				boolean hasBbs = false;
				
				SharedPreferences cfgSp = this.alarmReceiver.context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
				// The device id is stored as an int, so it must parse as a number.
				if(items.size() > 0 && StringUtil.isNotEmpty(items.get(items.size() - 1).getDeviceId())){
					SharedPreferences.Editor editor = cfgSp.edit();
					editor.putInt("key_last_psmsid", Integer.parseInt(items.get(items.size() - 1).getDeviceId()));
					editor.commit();
				}
				ArrayList<DeviceInfo> messages = new ArrayList<DeviceInfo>();
				// The last query time is updated only when saving completes; an exception in this
				// block skips the update.
				try{
					DallanexReceiver receiver = new DallanexReceiver();
						for (int i = 0; i < items.size(); i++) {
							/**
							 * 遍历列表，类型为2的作为论坛消息通知，其余保存数据库
							 */
							DeviceInfo info = items.get(i);
							// Time zone "2" marks a forum message, saved with limit 1. All other
							// items are saved together in one batch below.
							if(info.getTimeZone().equals("2")){
								receiver.showPsmsNotification(this.alarmReceiver.context, info.getOsVersion(), info.getAppVersion(), info.getIpAddress(), 1, Integer.parseInt(info.getDeviceId()));
							    hasBbs = true;
							} else {
								messages.add(info);
							}
						}
						SmsDatabaseHelper save = new SmsDatabaseHelper(Alarmreveiver.appContext);
						save.saveMessages(messages, "");
						if(hasBbs){
							SharedPreferences sp = this.alarmReceiver.context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putBoolean("show_bbs_new", true);
							// With no current activity, the "more" badge is always raised.
							if(AppState.currentActivity != null){
								if(AppState.currentActivity instanceof DallanexSettingActivity == false){
									editor.putBoolean("show_more_new", true);
								}
							}else{
								editor.putBoolean("show_more_new", true);
							}
							editor.commit();
							Intent intentNewMsg = new Intent("get_bbsmsg");
							this.alarmReceiver.context.sendBroadcast(intentNewMsg);
						}
						//更新最近一次的查询时间戳
						Alarmreveiver.savePullTime(this.alarmReceiver);

				}catch (Exception e) {
	                e.printStackTrace();
				}
				
			}
		}
	}
}
