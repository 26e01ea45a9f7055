package com.zalrorix.dallanex.ui.accountlogin;

import android.content.Intent;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.SurroundPromoteActivity;
import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.ui.setting.DallanexDataSyncActivity;
import com.zalrorix.dallanex.ui.surroundpromote.PromoteDetailActivity;
import com.zalrorix.dallanex.ui.util.ToastUtil;

import org.zalrorix.framework.util.StringUtil;

import java.util.HashMap;

/**
 * Handles the registration reply for DallanexLoginActivity and always returns false.
 */
final class ActivityRegisterCallback implements UserInfoCallback {
	final DallanexLoginActivity activity;

	ActivityRegisterCallback(DallanexLoginActivity umpayloginactivity) {
		activity = umpayloginactivity;
	}

	@Override
	public final boolean handleResult(int i, HashMap<String, String> hashmap, String s) {
		if (i == ResultCode.SUCC.getCode()) {
			DallanexLoginActivity umpayloginactivity = activity;
			DallanexLoginActivity.saveUserInfo(hashmap);
			// As after login, the token step needs all three shumi values to be non-empty.
			if (StringUtil.isNotEmpty(hashmap.get("shumi_token"))
					&& StringUtil.isNotEmpty(hashmap.get("shumi_token_id"))
					&& StringUtil.isNotEmpty(hashmap.get("shumi_token_secret"))) {
				DallanexLoginActivity.requestUserInfo(activity);
				DallanexLoginActivity umpayloginactivity1 = activity;
				DallanexLoginActivity.saveFundUser(
						umpayloginactivity1, hashmap.get("shumi_token"),
						hashmap.get("shumi_token_secret"));
			}
			activity.sendBroadcast(new Intent("fresh_webpage_action"));
			activity.sendBroadcast(new Intent("refreshFundPage"));
			String s1 = hashmap.get("nickname");
			// Navigation by entryFrom happens only when a nickname came back; otherwise
			// updateNickName is called with null. Unlike login there is no from_bbs_notification
			// branch, so that entry leaves the activity open.
			if (s1 != null && !s1.equals("")) {
				if (activity.entryFrom == null) {
					DallanexLoginActivity umpayloginactivity2 = activity;
					DallanexLoginActivity.openPersonalCenter(umpayloginactivity2);
				} else if (activity.entryFrom.equals("data_sync")) {
					Intent intent = new Intent(activity,
							DallanexDataSyncActivity.class);
					intent.setFlags(0x4000000);
					activity.startActivity(intent);
					activity.finish();
					activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else if (activity.entryFrom.equals("from_bbs")) {
					activity.finish();
					activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else if (activity.entryFrom.equals(SurroundPromoteActivity.class.getName())
						|| activity.entryFrom.equals(PromoteDetailActivity.class.getName())
						|| activity.entryFrom.equals("app_recomm_prelogon_result")
						|| activity.entryFrom.equals("money_fund")) {
					DallanexLoginActivity umpayloginactivity3 = activity;
					DallanexLoginActivity.notifyLoginSuccess(umpayloginactivity3);
				}
			} else {
				DallanexLoginActivity umpayloginactivity4 = activity;
				DallanexLoginActivity.updateNickName(umpayloginactivity4, null);
			}
			// Runs on every success path, including after finish().
			DallanexLoginActivity umpayloginactivity5 = activity;
			DallanexLoginActivity.dismissProgress(umpayloginactivity5);
		} else if (i == ResultCode.REGISTER_NAME_ILLEGAL.getCode()
				|| i == ResultCode.REGISTER_NAME_EXIST.getCode()) {
			// A rejected or already-taken name still passes the reply to saveUserInfo, then shows
			// msg and calls access$3600 with null.
			DallanexLoginActivity umpayloginactivity6 = activity;
			DallanexLoginActivity.saveUserInfo(hashmap);
			ToastUtil.show(activity, hashmap.get("msg"));
			DallanexLoginActivity umpayloginactivity7 = activity;
			DallanexLoginActivity.updateNickName(umpayloginactivity7, null);
		} else {
			ToastUtil.show(activity, hashmap.get("msg"));
		}
		return false;
	}
}
