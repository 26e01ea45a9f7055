package com.zalrorix.dallanex;

import android.content.Intent;

import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;

import java.util.HashMap;

/** A successful sign-in is announced to the tabs ("login_success"). */
final class LoginCallbackImpl implements UserInfoCallback {
	final YxbTabActivity activity;

	LoginCallbackImpl(YxbTabActivity activity) {
		this.activity = activity;
	}

	public final boolean handleResult(int code, HashMap<String, String> data, String error) {
		if (code != ResultCode.SUCC.getCode()) {
			return false;
		}
		activity.sendBroadcast(new Intent("login_success"));
		return true;
	}
}
