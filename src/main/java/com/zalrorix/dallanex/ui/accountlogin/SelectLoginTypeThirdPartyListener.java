package com.zalrorix.dallanex.ui.accountlogin;

import android.widget.Toast;

import com.zalrorix.dallanex.account.UserInfo2;
import com.zalrorix.dallanex.oauth.AuthCallback;
import com.zalrorix.dallanex.oauth.LoginState;
import com.zalrorix.dallanex.oauth.PlatformType;

final class SelectLoginTypeThirdPartyListener implements AuthCallback {

	final DallanexSelectLoginTypeActivity activity;

	SelectLoginTypeThirdPartyListener(DallanexSelectLoginTypeActivity loginType) {
		super();
		activity = loginType;
	}

	/**
	 * The loaded user is not used, and false is returned.
	 */
	@Override
	public final boolean onUserInfoLoaded(UserInfo2 user) {
		return false;
	}

	/**
	 * GETDATAING, and for Sina also OAUTH_SUCCESS, shows the loading progress. Every other state
	 * dismisses it, and only the listed failures get a toast.
	 */
	@Override
	public final boolean onStateChanged(PlatformType type, LoginState status) {
		if (type == PlatformType.SINAWEIBO) {
			if (status == LoginState.OAUTH_SUCCESS
					|| status == LoginState.GETDATAING) {
				activity.loadingProgress();
			} else {
				if (status == LoginState.OAUTH_FAIL) {
					Toast.makeText(activity, "认证失败", Toast.LENGTH_SHORT).show();
				} else if (status == LoginState.OAUTH_ERROR) {
					Toast.makeText(activity, "新浪微博无响应，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
				} else if (status == LoginState.GETDATA_FAIL
						|| status == LoginState.GETDATA_ERROR) {
					Toast.makeText(activity, "获取用户信息异常,请稍后重试",
							Toast.LENGTH_SHORT).show();
				}
				activity.dismissLoadingProgress();
			}
		} else if (type == PlatformType.QQ) {
			if (status == LoginState.GETDATAING) {
				activity.loadingProgress();
			} else {
				// QQ states other than LOGIN_ERROR and GETDATA_ERROR dismiss the progress
				// silently.
				if (status == LoginState.LOGIN_ERROR) {
					Toast.makeText(activity, "登录异常，请稍后重试",
							Toast.LENGTH_SHORT).show();
				} else if (status == LoginState.GETDATA_ERROR) {
					Toast.makeText(activity, "获取数据异常，请稍后重试",
							Toast.LENGTH_SHORT).show();
				}
				activity.dismissLoadingProgress();

			}
		} else if (type == PlatformType.QQWEIBO) {
			if (status == LoginState.GETDATAING) {
				activity.loadingProgress();
			} else {
				if (status == LoginState.OAUTH_FAIL) {
					Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
				} else if (status == LoginState.GETDATA_FAIL) {
					Toast.makeText(activity, "获取数据失败,请稍后重试",
							Toast.LENGTH_SHORT).show();
				}
				activity.dismissLoadingProgress();
			}
		}
		return false;
	}
}
