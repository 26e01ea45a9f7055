/*
 * Handles the result of submitting a new password from DallanexSetPwdActivity. Success returns to
 * DallanexLoginActivity, reusing this screen's intent so its extras go along; failure toasts the
 * response's "msg".
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.content.Intent;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.ui.util.ToastUtil;

import java.util.HashMap;

final class SetPwdCallback implements UserInfoCallback {
	final DallanexSetPwdActivity activity;
	
	SetPwdCallback(DallanexSetPwdActivity setPwd) {
		super();
		activity = setPwd;
	}

	@Override
	public final boolean handleResult(int result, HashMap<String, String> map,
			String tag) {
		if (result == ResultCode.SUCC.getCode()) {
			// 跳转到登录界面
			Intent intent = activity.getIntent();
			intent.setClass(activity, DallanexLoginActivity.class);
			// setFlags replaces the reused intent's flags with CLEAR_TOP, so an existing login
			// screen is brought forward and the screens above it are finished.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.finish();
			activity.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		} else {
			String msg = map.get("msg");
			ToastUtil.show(activity, msg);
		}
		
		return false;
	}
	
}
