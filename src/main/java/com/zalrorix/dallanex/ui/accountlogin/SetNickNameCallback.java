/*
 * Handles the server reply to a nickname update from DallanexSetNickNameActivity and acts only
 * when the tag is "update_userinfo_tag". On success it broadcasts "fresh_webpage_action", stores
 * the new name with the nick flag "1", and returns to the personal center.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.content.Intent;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.ui.util.ToastUtil;

import java.util.HashMap;

final class SetNickNameCallback implements UserInfoCallback {
	final DallanexSetNickNameActivity activity;
	
	SetNickNameCallback(DallanexSetNickNameActivity setNickName) {
		super();
		activity = setNickName;
	}

	@Override
	public boolean handleResult(int result, HashMap<String, String> map,
			String tag) {
		if (tag.equals("update_userinfo_tag")) {
			if (result == ResultCode.SUCC.getCode()) {
				Intent intentUser = new Intent("fresh_webpage_action");
				activity.sendBroadcast(intentUser);
				// activity.userId holds the trimmed nickname that SetNickNameClickListener
				// submitted, so the saved name matches what was sent.
				AccountManager2.getInstance().setUserValue(PrefKey.USER_NAME,
						activity.userId);
				AccountManager2.getInstance().setUserValue(
						PrefKey.KEY_NICK_FLAG, "1");
				activity.returnToPersonalCenter();
			} else if (result == ResultCode.MODIFY_VCODE_FAIL.getCode()) {
				// MODIFY_VCODE_FAIL is still accepted when the submitted name equals
				// systemNickname: the name is stored with flag "0" and the screen closes. Any
				// other name gets a fixed toast.
				if (activity.userId.equals(activity.systemNickname)) {
					AccountManager2.getInstance().setUserValue(
							PrefKey.USER_NAME, activity.userId);
					AccountManager2.getInstance().setUserValue(
							PrefKey.KEY_NICK_FLAG, "0");
					activity.returnToPersonalCenter();
				} else {
					ToastUtil.show(activity, "该昵称已经存在");
				}
			} else {
				ToastUtil.show(activity, map.get("msg"));
			}
		}
		return false;
	}
}
