package com.zalrorix.dallanex.ui.accountlogin;

import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.ui.util.ToastUtil;

import java.util.HashMap;

final class TempLoginNameCallback implements UserInfoCallback {

	final DallanexTempLoginNameActivity activity;

	TempLoginNameCallback(DallanexTempLoginNameActivity TempLoginName) {
		super();
		activity = TempLoginName;
	}

	@Override
	public final boolean handleResult(int result, HashMap<String, String> map,
			String tag) {
		// Success shows the notice that leads back to login. The two listed codes get fixed messages, and any
		// other failure shows the server's "msg".
		if (result == ResultCode.SUCC.getCode()) {
			DallanexTempLoginNameActivity.showInfoDialog(activity);
		} else if (result == ResultCode.FIND_PSW_NICK_NAME_NOT_MATCH_MOBILE
				.getCode()) {
			ToastUtil.show(activity, "昵称和手机号不匹配");
		} else if (result == ResultCode.CHECK_VALID_NICKNAME_EXIST.getCode()) {
			ToastUtil.show(activity, "昵称不存在");
		} else {
			ToastUtil.show(activity, map.get("msg"));
		}
		return false;
	}
}
