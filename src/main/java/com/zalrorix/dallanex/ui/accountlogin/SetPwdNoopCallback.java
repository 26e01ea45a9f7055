/*
 * Accepts the result of a request from DallanexSetPwdActivity and ignores it: handleResult takes
 * no action and returns false.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import com.zalrorix.dallanex.account.UserInfoCallback;

import java.util.HashMap;

final class SetPwdNoopCallback implements UserInfoCallback {

	final DallanexSetPwdActivity activity;

	SetPwdNoopCallback(DallanexSetPwdActivity setPwd) {
		super();
		activity = setPwd;
	}

	@Override
	public final boolean handleResult(int result, HashMap<String, String> map,
			String tag) {
		return false;
	}

}
