/*
 * Reacts to the server's answer to a verification-code request made by DallanexCheckCodeActivity.
 * On success it shows the code-sent hint and calls the activity's startCountdown, so the countdown
 * starts only once the server has accepted the request; otherwise it toasts the "msg" value from
 * the response map.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.ui.util.ToastUtil;

import java.util.HashMap;

final class CheckCodeCallback implements UserInfoCallback {
	final DallanexCheckCodeActivity activity;
	
	CheckCodeCallback(DallanexCheckCodeActivity checkCode) {
		super();
		activity = checkCode;
	}

	@Override
	public final boolean handleResult(int result, HashMap<String, String> map,
			String tag) {
		if (result == ResultCode.SUCC.getCode()) {
			ToastUtil.show(activity, activity.getString(R.string.account_get_v_code_hint));
			activity.startCountdown();
		} else {
			String msg = map.get("msg");
			ToastUtil.show(activity, msg);
		}
		return false;
	}
}
