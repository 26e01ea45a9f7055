/*
 * Handles the login result for DallanexSelectLandActivity. On success it stores the returned
 * fields through saveUserInfo and opens the personal center; on failure it toasts the response's
 * "msg".
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.content.Intent;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.ui.personal.center.DallanexPersonalCenterActivity;
import com.zalrorix.dallanex.ui.util.ToastUtil;

import java.util.HashMap;

final class SelectLandLoginCallback implements UserInfoCallback {

	final DallanexSelectLandActivity activity;
	
	SelectLandLoginCallback(DallanexSelectLandActivity selectLand) {
		super();
		activity = selectLand;
	}

	@Override
	public final boolean handleResult(int result, HashMap<String, String> map,
			String tag) {
		if (result == ResultCode.SUCC.getCode()) {
			// The map is saved before navigation, so the account data is stored by the time the
			// personal center is launched.
			DallanexSelectLandActivity.saveUserInfo(map);
			// 跳转到个人中心
			Intent intent = new Intent(activity, DallanexPersonalCenterActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			// finish removes this screen, so going back from the personal center does not return
			// here; the transition animation is set right after, so it applies to this switch.
			activity.finish();
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			String msg = map.get("msg");
			ToastUtil.show(activity, msg);
		}
		return false;
	}
}
