/*
 * Maps third-party sign-in states to loading-dialog and short-toast feedback on
 * DallanexSelectLoginTypeActivity. For Sina Weibo, QQ and QQ Weibo, in-progress states show the
 * activity's loading dialog. Every other state of those platforms dismisses it, after a message
 * for the failures that platform recognises. Unlisted platforms are ignored.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.widget.Toast;

import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.oauth.AuthCallback;
import com.zalrorix.dallanex.oauth.AuthState;
import com.zalrorix.dallanex.oauth.AuthPlatform;

final class SelectLoginTypeThirdPartyListener implements AuthCallback {

	final DallanexSelectLoginTypeActivity activity;

	SelectLoginTypeThirdPartyListener(DallanexSelectLoginTypeActivity loginType) {
		super();
		activity = loginType;
	}

	@Override
	public final boolean onUserInfoLoaded(UserInfo user) {
		// Loaded profile data is not used here; the method returns false without touching the
		// activity.
		return false;
	}

	@Override
	public final boolean onStateChanged(AuthPlatform type, AuthState status) {
		if (type == AuthPlatform.SINAWEIBO) {
			// Sina Weibo counts OAUTH_SUCCESS as in progress, so a successful authorization shows
			// the dialog rather than closing it.
			if (status == AuthState.OAUTH_SUCCESS
					|| status == AuthState.GETDATAING) {
				DallanexSelectLoginTypeActivity.showLoadingDialog(activity);
			} else {
				if (status == AuthState.OAUTH_FAIL) {
					Toast.makeText(activity, "认证失败", Toast.LENGTH_SHORT).show();
				} else if (status == AuthState.OAUTH_ERROR) {
					Toast.makeText(activity, "新浪微博无响应，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
				} else if (status == AuthState.GETDATA_FAIL
						|| status == AuthState.GETDATA_ERROR) {
					Toast.makeText(activity, "获取用户信息异常,请稍后重试",
							Toast.LENGTH_SHORT).show();
				}
				DallanexSelectLoginTypeActivity.dismissLoadingDialog(activity);
			}
		} else if (type == AuthPlatform.QQ) {
			if (status == AuthState.GETDATAING) {
				DallanexSelectLoginTypeActivity.showLoadingDialog(activity);
			} else {
				if (status == AuthState.LOGIN_ERROR) {
					Toast.makeText(activity, "登录异常，请稍后重试",
							Toast.LENGTH_SHORT).show();
				} else if (status == AuthState.GETDATA_ERROR) {
					Toast.makeText(activity, "获取数据异常，请稍后重试",
							Toast.LENGTH_SHORT).show();
				}
				// Every QQ state except GETDATAING reaches this line, including OAUTH_SUCCESS,
				// which closes the dialog silently.
				DallanexSelectLoginTypeActivity.dismissLoadingDialog(activity);

			}
		} else if (type == AuthPlatform.QQWEIBO) {
			if (status == AuthState.GETDATAING) {
				DallanexSelectLoginTypeActivity.showLoadingDialog(activity);
			} else {
				if (status == AuthState.OAUTH_FAIL) {
					Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
				} else if (status == AuthState.GETDATA_FAIL) {
					Toast.makeText(activity, "获取数据失败,请稍后重试",
							Toast.LENGTH_SHORT).show();
				}
				DallanexSelectLoginTypeActivity.dismissLoadingDialog(activity);
			}
		}
		return false;
	}
}
