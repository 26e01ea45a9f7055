package com.zalrorix.dallanex.ui.accountlogin;

import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.ui.util.ToastUtil;

import java.util.HashMap;

final class SelectLoginTypeCallback implements UserInfoCallback {
	final DallanexSelectLoginTypeActivity activity;
	
	SelectLoginTypeCallback(DallanexSelectLoginTypeActivity loginType) {
		super();
		activity = loginType;
	}

	/**
	 * On success the flow continues with showTipDialog. On failure the server's "msg" is shown.
	 * Always returns false.
	 */
	@Override
	public final boolean handleResult(int result, HashMap<String, String> map,
			String tag) {
		if (result == ResultCode.SUCC.getCode()) {
			DallanexSelectLoginTypeActivity.showTipDialog(activity);
		} else {
			ToastUtil.show(activity, map.get("msg"));
		}
		return false;
	}
}
