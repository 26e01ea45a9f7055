package com.zalrorix.dallanex.ui.accountlogin;

import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.ui.util.ToastUtil;

import java.util.HashMap;

final class RegRegisterCallback implements UserInfoCallback {
	final DallanexRegActivity2 activity;

	RegRegisterCallback(DallanexRegActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleResult(int resultCode, HashMap<String, String> params, String taskType) {
		if (resultCode == ResultCode.SUCC.getCode()) {
			DallanexRegActivity2.saveUserInfo(params);
			DallanexRegActivity2.notifyLoginSuccess(activity);
		} else {
			ToastUtil.show(activity, params.get("msg"));
		}
		return false;
	}
}
