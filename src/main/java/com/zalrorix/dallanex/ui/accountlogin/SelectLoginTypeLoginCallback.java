/*
 * Handles a successful login result for DallanexSelectLoginTypeActivity by saving the returned
 * fields and opening the personal center, finishing this screen. Any other result code gets no
 * feedback from this callback.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.content.Intent;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.ui.personal.center.DallanexPersonalCenterActivity;

import java.util.HashMap;

final class SelectLoginTypeLoginCallback implements UserInfoCallback {
	final DallanexSelectLoginTypeActivity activity;

	SelectLoginTypeLoginCallback(DallanexSelectLoginTypeActivity loginType) {
		super();
		activity = loginType;
	}

	@Override
	public final boolean handleResult(int result, HashMap<String, String> map,
			String tag) {
		if (result == ResultCode.SUCC.getCode()) {
			// Saving comes before the new screen is launched, so the stored account data is in
			// place when the personal center starts.
			DallanexSelectLoginTypeActivity.saveUserInfo(map);
			// 跳转到个人中心
			Intent intent = new Intent(activity,
					DallanexPersonalCenterActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.finish();
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
		return false;
	}
}
