package com.zalrorix.dallanex.ui.accountlogin;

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

	ActivityLoginCallback(DallanexLoginActivity umpayloginactivity) {
		activity = umpayloginactivity;
	}

	@Override
	public final boolean handleResult(int i, HashMap<String, String> hashmap, String s) {
		if (i == ResultCode.SUCC.getCode()) {
			DallanexLoginActivity umpayloginactivity = activity;
			DallanexLoginActivity.saveUserInfo(hashmap);
			AccountManager2.getInstance();
			// The token step runs only when all three shumi values are non-empty, even though
			// shumi_token_id is not passed on.
			if (StringUtil.isNotEmpty(hashmap.get("shumi_token"))
					&& StringUtil.isNotEmpty(hashmap.get("shumi_token_id"))
					&& StringUtil.isNotEmpty(hashmap.get("shumi_token_secret"))) {
				DallanexLoginActivity.requestUserInfo(activity);
				DallanexLoginActivity umpayloginactivity1 = activity;
				DallanexLoginActivity.saveFundUser(
						umpayloginactivity1, hashmap.get("shumi_token"),
						hashmap.get("shumi_token_secret"));
			}
			// Both refresh broadcasts go out before any navigation, on every success path.
			activity.sendBroadcast(new Intent("fresh_webpage_action"));
			activity.sendBroadcast(new Intent("refreshFundPage"));
			// With no entryFrom, routing depends on login_type, and a missing or empty value
			// counts as 0.
			if (activity.entryFrom == null) {
				String s2 = hashmap.get("login_type");
				int i2 = 0;
				if (StringUtil.isNotEmpty(s2))
					i2 = Integer.parseInt(s2);
				String s3 = hashmap.get("nick_flag");
				String s4 = hashmap.get("nickname");
				if (i2 == 2 || i2 == 3) {
					// Types 2 and 3 take the access$3600 path only when nick_flag is empty or "0"
					// and no nickname came back, so the value passed there is null or empty.
					if ((StringUtil.isEmpty(s3) || s3.equals("0"))
							&& StringUtil.isEmpty(s4)) {
						DallanexLoginActivity umpayloginactivity2 = activity;
						DallanexLoginActivity.updateNickName(
								umpayloginactivity2, hashmap.get("nickname"));
					} else {
						DallanexLoginActivity umpayloginactivity3 = activity;
						DallanexLoginActivity.openPersonalCenter(umpayloginactivity3);
					}
				} else {
					DallanexLoginActivity umpayloginactivity4 = activity;
					DallanexLoginActivity.openPersonalCenter(umpayloginactivity4);
				}
			} else if (activity.entryFrom.equals("data_sync")) {
				Intent intent = new Intent(activity,
						DallanexDataSyncActivity.class);
				// 0x4000000 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an existing
				// DallanexDataSyncActivity is brought back instead of a new one being stacked.
				intent.setFlags(0x4000000);
				activity.startActivity(intent);
				activity.finish();
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else if (activity.entryFrom.equals("from_bbs")) {
				activity.finish();
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else if (activity.entryFrom.equals("from_bbs_notification")) {
				// -1 is Activity.RESULT_OK, reported to whichever screen started this one for a
				// result.
				activity.setResult(-1);
				activity.finish();
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else if (activity.entryFrom.equals(SurroundPromoteActivity.class.getName())
					|| activity.entryFrom.equals(PromoteDetailActivity.class.getName())
					|| activity.entryFrom.equals("app_recomm_prelogon_result")
					|| activity.entryFrom.equals("money_fund")) {
				DallanexLoginActivity umpayloginactivity5 = activity;
				DallanexLoginActivity.notifyLoginSuccess(umpayloginactivity5);
			}
			// An entryFrom that matches none of the branches leaves the activity open. access$5100
			// runs on every success, including after finish().
			DallanexLoginActivity umpayloginactivity6 = activity;
			DallanexLoginActivity.dismissProgress(umpayloginactivity6);
		} else if (i == ResultCode.YXB_LOGIN_PSW_WRONG.getCode()) {
			ToastUtil.show(activity, "\u5bc6\u7801\u9519\u8bef");
		} else if (i == ResultCode.YXB_LOGIN_NO_PSW.getCode()) {
			// Types 1 to 3 each call access$3300 with the type as a string and with last_type; any
			// other type does nothing.
			String s1 = hashmap.get("login_type");
			int j = 0;
			if (StringUtil.isNotEmpty(s1))
				j = Integer.parseInt(s1);
			String s5 = hashmap.get("last_type");
			if (j == 1) {
				String s7 = hashmap.get("mobile");
				// A blank or whitespace-only mobile is sent as "" with the flag set to false.
				if (s7 != null && !s7.trim().equals("")) {
					DallanexLoginActivity umpayloginactivity13 = activity;
					DallanexLoginActivity.openSelectLoginType(
							umpayloginactivity13, true, "1", s5, s7);
				} else {
					DallanexLoginActivity umpayloginactivity14 = activity;
					DallanexLoginActivity.openSelectLoginType(
							umpayloginactivity14, false, "1", s5, "");
				}
			} else if (j == 2) {
				DallanexLoginActivity umpayloginactivity11 = activity;
				DallanexLoginActivity.openSelectLoginType(
						umpayloginactivity11, true, "2", s5, activity.userName);
			} else if (j == 3) {
				DallanexLoginActivity umpayloginactivity12 = activity;
				DallanexLoginActivity.openSelectLoginType(
						umpayloginactivity12, true, "3", s5, activity.userName);
			}
		} else if (i == ResultCode.YXB_LOGIN_USER_NOT_EXIST.getCode()) {
			String s6 = hashmap.get("login_type");
			// An empty or missing login_type is parsed as "0", which falls through to the generic
			// message.
			int k = Integer.parseInt(StringUtil.isEmpty(s6) ? "0" : s6);
			if (k == 1)
				ToastUtil.show(activity, "\u8be5\u6635\u79f0\u5c1a\u672a\u6ce8\u518c");
			else if (k == 2)
				ToastUtil.show(activity, "\u8be5\u90ae\u7bb1\u5c1a\u672a\u6ce8\u518c");
			else if (k == 3)
				ToastUtil.show(activity, "\u8be5\u624b\u673a\u53f7\u5c1a\u672a\u6ce8\u518c");
			else
				ToastUtil.show(activity, "\u8be5\u8d26\u53f7\u5c1a\u672a\u6ce8\u518c");
		} else {
			// Any other code shows the server's "msg" text.
			ToastUtil.show(activity, hashmap.get("msg"));
		}
		return false;
	}
}
