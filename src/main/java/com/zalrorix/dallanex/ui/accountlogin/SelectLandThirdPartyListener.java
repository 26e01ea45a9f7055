/*
 * Turns progress reports from third-party sign-in into loading-dialog and toast feedback on
 * DallanexSelectLandActivity. For Sina Weibo, QQ and QQ Weibo, an in-progress state shows the
 * activity's loading dialog. Every other state of those platforms dismisses the dialog, after a
 * toast for the failure states that platform recognises. Other platforms are ignored,
 * onUserInfoLoaded takes no action, and both methods return false.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.oauth.AuthCallback;
import com.zalrorix.dallanex.oauth.AuthState;
import com.zalrorix.dallanex.oauth.AuthPlatform;
import com.zalrorix.dallanex.ui.util.ToastUtil;

/**
 * 第三方登录 监听
 */
final class SelectLandThirdPartyListener implements AuthCallback {

	final DallanexSelectLandActivity activity;
	
	SelectLandThirdPartyListener(DallanexSelectLandActivity selectLand) {
		super();
		activity = selectLand;
	}

	@Override
	public final boolean onStateChanged(AuthPlatform type, AuthState status) {

		if (type == AuthPlatform.SINAWEIBO) {
			// Sina Weibo treats OAUTH_SUCCESS like GETDATAING, so a successful authorization opens
			// the dialog instead of closing it.
			if (status == AuthState.OAUTH_SUCCESS
					|| status == AuthState.GETDATAING) {
				DallanexSelectLandActivity.showLoadingDialog(activity);
			} else {
				if (status == AuthState.OAUTH_FAIL) {
					ToastUtil.show(activity, "认证失败!");
				} else if (status == AuthState.OAUTH_ERROR) {
					ToastUtil.show(activity, "新浪微博无响应，请检查网络后重试!");
				} else if (status == AuthState.GETDATA_FAIL
						|| status == AuthState.GETDATA_ERROR) {
					ToastUtil.show(activity, "获取用户信息异常,请稍后重试!");
				}
				// Every other Sina Weibo state reaches this line, including states with no toast,
				// so the dialog is closed whatever the outcome.
				DallanexSelectLandActivity.dismissLoadingDialog(activity);
			}
		} else if (type == AuthPlatform.QQ) {
			// For QQ only GETDATAING shows the dialog; unlike Sina Weibo, OAUTH_SUCCESS here falls
			// into the dismiss branch with no message.
			if (status == AuthState.GETDATAING) {
				DallanexSelectLandActivity.showLoadingDialog(activity);
			} else {
				if (status == AuthState.LOGIN_ERROR) {
					ToastUtil.show(activity, "登录异常，请稍后重试!");
				} else if (status == AuthState.GETDATA_ERROR) {
					ToastUtil.show(activity, "获取数据异常，请稍后重试!");
				}
				DallanexSelectLandActivity.dismissLoadingDialog(activity);

			}
		} else if (type == AuthPlatform.QQWEIBO) {
			if (status == AuthState.GETDATAING) {
				DallanexSelectLandActivity.showLoadingDialog(activity);
			} else {
				if (status == AuthState.OAUTH_FAIL) {
					ToastUtil.show(activity, "授权失败!");
				} else if (status == AuthState.GETDATA_FAIL) {
					ToastUtil.show(activity, "获取数据失败,请稍后重试!");
				}
				DallanexSelectLandActivity.dismissLoadingDialog(activity);
			}
		}

		return false;
	}

	@Override
	public final boolean onUserInfoLoaded(UserInfo user) {
		return false;
	}

	
}
