/*
 * Handles the account-server replies on the phone registration screen, telling them apart by
 * comparing taskType with three type strings held by the activity. The steps follow one another: a
 * successful code request starts the countdown, a successful code match starts registration, and a
 * successful registration stores the user, broadcasts two refresh actions and leaves the screen
 * according to where the flow began.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.content.Intent;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.SurroundPromoteActivity;
import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.ui.personal.center.DallanexPersonalCenterActivity;
import com.zalrorix.dallanex.ui.setting.DallanexDataSyncActivity;
import com.zalrorix.dallanex.ui.surroundpromote.PromoteDetailActivity;
import com.zalrorix.dallanex.ui.util.ToastUtil;

import java.util.HashMap;

final class PhoneRegResultCallback implements UserInfoCallback {
	final DallanexPhoneRegActivity activity;
    PhoneRegResultCallback(DallanexPhoneRegActivity activity){
    	this.activity = activity;
    }
	@Override
	public final boolean handleResult(final int resultCode, HashMap<String, String> params,
			String taskType) {
        String msg = "";
		// taskType must not be null here; a type that matches none of the three does nothing.
		if (taskType.equals(activity.getVcodeType)) {
			if (resultCode == ResultCode.SUCC.getCode()) {
				ToastUtil.show(activity, activity.getString(R.string.account_get_v_code_hint));
				DallanexPhoneRegActivity.startCountdown(activity);
			} else {
				// On failure the server's "msg" entry is shown, so params must not be null in
				// these branches.
				msg = params.get("msg");
				ToastUtil.show(activity, msg);
			}
		} else if (taskType.equals(activity.matchVcodeType)) {
			if (resultCode == ResultCode.SUCC.getCode()) {
				DallanexPhoneRegActivity.register(activity);
			} else {
				msg = params.get("msg");
				ToastUtil.show(activity, msg);

			}
		} else if (taskType.equals(activity.registerType)) {
			if (resultCode == ResultCode.SUCC.getCode()) {
				DallanexPhoneRegActivity.saveUserInfo(params);
				Intent intent = new Intent("fresh_webpage_action");
				activity.sendBroadcast(intent);
				Intent refreshIntent = new Intent("refreshFundPage");
				activity.sendBroadcast(refreshIntent);
				ToastUtil.show(activity, activity.getString(R.string.regsuccess));
				// A null fromSource goes to the personal center, reusing the launching intent
				// together with its extras.
				if (null == activity.fromSource) {
					Intent launchIntent = activity.getIntent();
					launchIntent.setClass(activity,DallanexPersonalCenterActivity.class);
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(launchIntent);
					activity.finish();
				} else if (activity.fromSource.equals("data_sync")) {
					Intent syncIntent = new Intent(activity,DallanexDataSyncActivity.class);
					
					syncIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(syncIntent);
					activity.finish();
				} else if (activity.fromSource.equals("from_bbs")) {
					activity.finish();
				} else if (activity.fromSource.equals(SurroundPromoteActivity.class.getName())
						|| activity.fromSource.equals(PromoteDetailActivity.class.getName())
						|| activity.fromSource.equals("app_recomm_prelogon_result")
						|| activity.fromSource.equals("money_fund")) {
					// Any fromSource not listed in these branches leaves the activity open with no
					// navigation.
					DallanexPhoneRegActivity.notifyLoginSuccess(activity);
				}
				// Runs for every successful registration, whichever branch was taken above.
				activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			} else {
				msg = params.get("msg");
				ToastUtil.show(activity, msg);
			}
		}
		// Always false.
		return false;
	}
}
