package com.zalrorix.dallanex.ui.accountlogin;

import android.app.Activity;
import android.content.Intent;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.SurroundPromoteActivity;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.ui.setting.DallanexDataSyncActivity;
import com.zalrorix.dallanex.ui.surroundpromote.PromoteDetailActivity;
import com.zalrorix.dallanex.ui.util.ToastUtil;

import org.zalrorix.framework.util.StringUtil;

import java.util.HashMap;

/**
 * Handles the login reply for DallanexLoginActivity and always returns false. Each branch chooses
 * what happens next from the result code and, on success, from the activity's entryFrom.
 */
final class ActivityLoginCallback implements UserInfoCallback {
	final DallanexLoginActivity activity;

	ActivityLoginCallback(DallanexLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleResult(int code, HashMap<String, String> data, String error) {
		if (code == ResultCode.SUCC.getCode()) {
			DallanexLoginActivity.saveUserInfo(data);
			AccountManager2.getInstance();
			// The token step runs only when all three shumi values are non-empty, even though
			// shumi_token_id is not passed on.
			if (StringUtil.isNotEmpty(data.get("shumi_token"))
					&& StringUtil.isNotEmpty(data.get("shumi_token_id"))
					&& StringUtil.isNotEmpty(data.get("shumi_token_secret"))) {
				DallanexLoginActivity.requestUserInfo(activity);
				DallanexLoginActivity.saveFundUser(
						activity, data.get("shumi_token"),
						data.get("shumi_token_secret"));
			}
			// Both refresh broadcasts go out before any navigation, on every success path.
			activity.sendBroadcast(new Intent("fresh_webpage_action"));
			activity.sendBroadcast(new Intent("refreshFundPage"));
			// With no entryFrom, routing depends on login_type, and a missing or empty value
			// counts as 0.
			if (activity.entryFrom == null) {
				String loginTypeText = data.get("login_type");
				int loginType = 0;
				if (StringUtil.isNotEmpty(loginTypeText))
					loginType = Integer.parseInt(loginTypeText);
				String nickFlag = data.get("nick_flag");
				String nickname = data.get("nickname");
				if (loginType == 2 || loginType == 3) {
					// Types 2 and 3 call updateNickName only when nick_flag is empty or "0"
					// and no nickname came back, so the value passed there is null or empty.
					if ((StringUtil.isEmpty(nickFlag) || nickFlag.equals("0"))
							&& StringUtil.isEmpty(nickname)) {
						DallanexLoginActivity.updateNickName(
								activity, data.get("nickname"));
					} else {
						DallanexLoginActivity.openPersonalCenter(activity);
					}
				} else {
					DallanexLoginActivity.openPersonalCenter(activity);
				}
			} else if (activity.entryFrom.equals("data_sync")) {
				Intent intent = new Intent(activity,
						DallanexDataSyncActivity.class);
				// With FLAG_ACTIVITY_CLEAR_TOP an existing
				// DallanexDataSyncActivity is brought back instead of a new one being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
				activity.finish();
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else if (activity.entryFrom.equals("from_bbs")) {
				activity.finish();
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else if (activity.entryFrom.equals("from_bbs_notification")) {
				// RESULT_OK is reported to whichever screen started this one for a result.
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else if (activity.entryFrom.equals(SurroundPromoteActivity.class.getName())
					|| activity.entryFrom.equals(PromoteDetailActivity.class.getName())
					|| activity.entryFrom.equals("app_recomm_prelogon_result")
					|| activity.entryFrom.equals("money_fund")) {
				DallanexLoginActivity.notifyLoginSuccess(activity);
			}
			// An entryFrom that matches none of the branches leaves the activity open. dismissProgress
			// runs on every success, including after finish().
			DallanexLoginActivity.dismissProgress(activity);
		} else if (code == ResultCode.YXB_LOGIN_PSW_WRONG.getCode()) {
			ToastUtil.show(activity, "\u5bc6\u7801\u9519\u8bef");
		} else if (code == ResultCode.YXB_LOGIN_NO_PSW.getCode()) {
			// Types 1 to 3 each call openSelectLoginType with the type as a string and with last_type; any
			// other type does nothing.
			String loginTypeText = data.get("login_type");
			int loginType = 0;
			if (StringUtil.isNotEmpty(loginTypeText))
				loginType = Integer.parseInt(loginTypeText);
			String lastType = data.get("last_type");
			if (loginType == 1) {
				String mobile = data.get("mobile");
				// A blank or whitespace-only mobile is sent as "" with the flag set to false.
				if (mobile != null && !mobile.trim().equals("")) {
					DallanexLoginActivity.openSelectLoginType(
							activity, true, "1", lastType, mobile);
				} else {
					DallanexLoginActivity.openSelectLoginType(
							activity, false, "1", lastType, "");
				}
			} else if (loginType == 2) {
				DallanexLoginActivity.openSelectLoginType(
						activity, true, "2", lastType, activity.userName);
			} else if (loginType == 3) {
				DallanexLoginActivity.openSelectLoginType(
						activity, true, "3", lastType, activity.userName);
			}
		} else if (code == ResultCode.YXB_LOGIN_USER_NOT_EXIST.getCode()) {
			String loginTypeText = data.get("login_type");
			// An empty or missing login_type is parsed as "0", which falls through to the generic
			// message.
			int loginType = Integer.parseInt(StringUtil.isEmpty(loginTypeText) ? "0" : loginTypeText);
			if (loginType == 1)
				ToastUtil.show(activity, "\u8be5\u6635\u79f0\u5c1a\u672a\u6ce8\u518c");
			else if (loginType == 2)
				ToastUtil.show(activity, "\u8be5\u90ae\u7bb1\u5c1a\u672a\u6ce8\u518c");
			else if (loginType == 3)
				ToastUtil.show(activity, "\u8be5\u624b\u673a\u53f7\u5c1a\u672a\u6ce8\u518c");
			else
				ToastUtil.show(activity, "\u8be5\u8d26\u53f7\u5c1a\u672a\u6ce8\u518c");
		} else {
			// Any other code shows the server's "msg" text.
			ToastUtil.show(activity, data.get("msg"));
		}
		return false;
	}
}
