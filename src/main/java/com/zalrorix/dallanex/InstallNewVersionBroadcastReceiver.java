/*
 * Runs when the system reports that an installed package was replaced. It writes the override flag
 * for any replaced package. When the replaced package is this app, it starts DallanexService. If a
 * network is also active and the current account has an id, it re-binds accounts and saves that
 * account as the static account with an empty third argument.
 */
package com.zalrorix.dallanex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.receiver.DallanexService;
import org.zalrorix.framework.util.StringUtil;

public class InstallNewVersionBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String packageName = context.getPackageName();

		if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
			// 本地化用户所有帐号
			PreferencesManager.putLong("override", 1L);
			String dataString = intent.getDataString();
			// The data string has the form package:<name>, so comparing it with this app's package
			// name limits the rest to updates of this app.
			if (dataString.equals("package:" + packageName)) {
					Intent dallanexService = new Intent(context, DallanexService.class);
					context.startService(dallanexService);
					boolean isAvailable;
					ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					if (cManager == null) {
						isAvailable = false;
					} else {
						NetworkInfo ninfo =cManager.getActiveNetworkInfo();
						// With no connectivity service or no active network, the network counts as
						// unavailable.
						isAvailable= ninfo == null ? false: ninfo.isAvailable();
					}
					if(isAvailable){
						UserInfo info = AccountManager2.getInstance().getCurrentAccount();
						String id = info.getId();
						if (StringUtil.isNotEmpty(id)) {
							PreferencesManager.upgradeBindAccount(context);
							AccountManager2.getInstance().saveStaticAccount(context,
									info.getName(), info.getType(), "");
						}
					}
					
				
			}
		}

	}
}
