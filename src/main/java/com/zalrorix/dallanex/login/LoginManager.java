package com.zalrorix.dallanex.login;

import android.content.Context;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.UserInfoCallback;

/** Third-party sign-in through the app's account requests (AccountManager2). */
public final class LoginManager {
	private static final LoginManager instance = new LoginManager();

	public static LoginManager getInstance() {
		return instance;
	}

	public void cacheUser(RegisterRequest request) {
		AccountManager2.getInstance().saveTempUserInfo(request.user);
	}

	public void login(Context context, RegisterRequest request, String loginType, String tokenSecret, String tag,
			UserInfoCallback callback) {
		AccountManager2.getInstance().loginOrRegister(context, request.user, loginType, tokenSecret, tag, callback);
	}
}
