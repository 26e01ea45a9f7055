package com.zalrorix.dallanex.ui.accountlogin;

import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.ui.util.ToastUtil;

import java.util.HashMap;

final class ExistMobileCallback implements UserInfoCallback {
	final DallanexForgetPasswdInputNumActivity activity;

	ExistMobileCallback(DallanexForgetPasswdInputNumActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleResult(int resultCode, HashMap<String, String> response, String requestTag) {
		if (resultCode == ResultCode.SUCC.getCode()) {
			DallanexForgetPasswdInputNumActivity.goToCheckCode(activity, response.get("mobile"), response.get("token"),
					response.get("id"));
		} else if (resultCode == ResultCode.FIND_PSW_NO_PHONE_NUM_AND_PASSWD.getCode()) {
			DallanexForgetPasswdInputNumActivity.goToSelectLand(activity, response.get("last_type"), activity.mobileNumber);
		} else {
			ToastUtil.show(activity, response.get("msg"));
		}
		return false;
	}
}
