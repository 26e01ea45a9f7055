package com.zalrorix.dallanex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.dataCollect.DataCollectUploader;
import com.zalrorix.dallanex.dataSync.DataSyncManager;
import com.zalrorix.dallanex.ui.setting.BackgroundDataUpdater;

import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

public class PhoneNetStateReceiver extends BroadcastReceiver {

	public PhoneNetStateReceiver() {
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(context == null) return;
		if (intent.getAction() != null && intent.getAction().equals(
				ConnectivityManager.CONNECTIVITY_ACTION)) {
			context.startService(new Intent(context, DallanexService.class));
			
			UserInfo currentUser = AccountManager2.getInstance().getCurrentAccount();
			String staticId = currentUser.getId();
			
			if(StringUtil.isNotEmpty(staticId)){
				PreferencesManager.upgradeBindAccount(context);
				AccountManager2.getInstance().saveStaticAccount(context, currentUser.getName(), currentUser.getType(), "");
			}
			
			String netType = SystemIdentifier.getNetworkType();
			if(netType.equals("0")){
				DataCollectUploader.getInstance(context).startUpload();
				
				BackgroundDataUpdater.getInstance(context).checkAndStartAutoUpdate();
			
				if (!PreferencesManager.getBoolean("frist_start_app", true)) {
					String userId = AccountManager2.getInstance().getUserValue(PrefKey.USER_ID);
					if(StringUtil.isNotEmpty(userId)){
						DataSyncManager.getInstance().setQuietMode(true);
					}
				}
				
				
			}
		}
	}
}
