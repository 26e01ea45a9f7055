/*
 * Reloads the AppRecommendActivity page after login-related broadcasts. For login_success and
 * login_cancel it acts only when the entry_from extra equals app_recomm_prelogon_result, reloading
 * with true or false respectively; for user_register it reloads with true when that extra is "0".
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.zalrorix.framework.util.StringUtil;

final class LoginResultReceiver extends BroadcastReceiver {
	final AppRecommendActivity owner;

	LoginResultReceiver(AppRecommendActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Each branch compares the action string separately; an intent whose action matches none
		// of the three is ignored.
		if (intent.getAction().equals("login_success")) {
			String info = intent.getStringExtra("entry_from");
			if (StringUtil.isNotEmpty(info)
					&& info.equals("app_recomm_prelogon_result")) {
				AppRecommendActivity.reloadActivityPage(owner, true);
			}
		} else if (intent.getAction().equals("login_cancel")) {
			String info = intent.getStringExtra("entry_from");
			if (StringUtil.isNotEmpty(info)
					&& info.equals("app_recomm_prelogon_result")) {
				AppRecommendActivity.reloadActivityPage(owner, false);
			}
		} else if (intent.getAction().equals("user_register")) {
			if (intent.getStringExtra("user_register").equals("0")) {
				AppRecommendActivity.reloadActivityPage(owner, true);
			}
		}
	}
}
