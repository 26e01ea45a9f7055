/*
 * Reacts to the server's answer to a registration request made from DallanexLoginActivity. On
 * success it stores the reply, sets up the fund account when all three shumi token fields are
 * present, broadcasts page refreshes, then either leaves according to the activity's entryFrom or
 * asks for a nickname. On a rejected or taken name it still stores the reply and asks for a
 * nickname, and any other code only shows the server's msg.
 */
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
	/**
	 * The login screen this callback reports into; every toast, navigation step and static helper
	 * call uses it as the context.
	 */
	final DallanexLoginActivity activity;

	ActivityRegisterCallback(DallanexLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleResult(int code, HashMap<String, String> data, String error) {
		if (code == ResultCode.SUCC.getCode()) {
			DallanexLoginActivity.saveUserInfo(data);
			// Fund-account setup runs only when shumi_token, shumi_token_id and shumi_token_secret
			// are all non-empty; saveFundUser receives the token and the secret but not the id.
			if (StringUtil.isNotEmpty(data.get("shumi_token"))
					&& StringUtil.isNotEmpty(data.get("shumi_token_id"))
					&& StringUtil.isNotEmpty(data.get("shumi_token_secret"))) {
				DallanexLoginActivity.requestUserInfo(activity);
				DallanexLoginActivity.saveFundUser(
						activity, data.get("shumi_token"),
						data.get("shumi_token_secret"));
			}
			// Both broadcasts go out on every successful registration, before any navigation,
			// whether or not the fund tokens were present.
			activity.sendBroadcast(new Intent("fresh_webpage_action"));
			activity.sendBroadcast(new Intent("refreshFundPage"));
			String nickname = data.get("nickname");
			// Navigation by entryFrom happens only when a nickname came back; otherwise
			// updateNickName is called with null. Unlike login there is no from_bbs_notification
			// branch, so that entry leaves the activity open.
			if (nickname != null && !nickname.equals("")) {
				if (activity.entryFrom == null) {
					DallanexLoginActivity.openPersonalCenter(activity);
				} else if (activity.entryFrom.equals("data_sync")) {
					Intent intent = new Intent(activity,
							DallanexDataSyncActivity.class);
					// Clear-top brings an existing DallanexDataSyncActivity forward and drops the
					// screens stacked above it, so the login screen is not left behind it.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
					DallanexLoginActivity.notifyLoginSuccess(activity);
				}
			} else {
				DallanexLoginActivity.updateNickName(activity, null);
			}
			// Runs after every success branch, including the ones that have already called
			// finish().
			DallanexLoginActivity.dismissProgress(activity);
		} else if (code == ResultCode.REGISTER_NAME_ILLEGAL.getCode()
				|| code == ResultCode.REGISTER_NAME_EXIST.getCode()) {
			// A rejected or already-taken name still passes the reply to saveUserInfo, then shows
			// msg and calls updateNickName with null.
			DallanexLoginActivity.saveUserInfo(data);
			ToastUtil.show(activity, data.get("msg"));
			DallanexLoginActivity.updateNickName(activity, null);
		} else {
			ToastUtil.show(activity, data.get("msg"));
		}
		return false;
	}
}
