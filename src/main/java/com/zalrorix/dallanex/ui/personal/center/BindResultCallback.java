package com.zalrorix.dallanex.ui.personal.center;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.ui.util.ToastUtil;

import java.util.HashMap;

/**
 * 绑定结果回调
 */
final class BindResultCallback implements UserInfoCallback {
	final DallanexPersonalCenterActivity activity;

	BindResultCallback(DallanexPersonalCenterActivity activity) {
		this.activity = activity;
	}

	/**
	 * Success reloads user info and open nicknames. An already-bound reply names the other
	 * account, with a default label when bind_name is absent. Other failures toast msg. Always
	 * returns false.
	 */
	@Override
	public final boolean handleResult(int retCode,
			HashMap<String, String> result, String raw) {
		if (retCode == ResultCode.SUCC.getCode()) {
			/** 绑定成功重新获取账户信息页面 **/
			activity.loadUserInfo();
			activity.loadOpenNicks();
		} else if (retCode == ResultCode.REGISTER_OPEN_ACCOUND_BINDED
				.getCode()) {
			String bindName = result.get("bind_name") == null ? "银信宝其他账号"
					: result.get("bind_name");
			String reason = "";
			// accountType values other than 1, 2 and 3 show no toast.
			if (activity.bindType == 1) {
				reason = activity.getString(
						R.string.dallanex_open_accound_cannot_bind_tips, "QQ", bindName,
						bindName);
				ToastUtil.showToast(activity, reason);
			} else if (activity.bindType == 3) {
				reason = activity.getString(
						R.string.dallanex_open_accound_cannot_bind_tips, "微博", bindName,
						bindName);
				ToastUtil.showToast(activity, reason);
			} else if (activity.bindType == 2) {

				reason = activity.getString(
						R.string.dallanex_open_accound_cannot_bind_tips, "微博", bindName,
						bindName);
				ToastUtil.showToast(activity, reason);
			}
		} else {
			ToastUtil.showToast(activity, result.get("msg"));
		}
		return false;
	}
}
