/*
 * Reacts to third-party login state changes on the login screen by showing or dismissing the
 * progress indicator and showing a toast on failures. Each of the three handled platforms has its
 * own states that keep the progress showing. Any other state dismisses it, and only the listed
 * failure states add a toast. Other platforms are ignored, and both callbacks return false.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.oauth.AuthCallback;
import com.zalrorix.dallanex.oauth.AuthState;
import com.zalrorix.dallanex.oauth.AuthPlatform;
import com.zalrorix.dallanex.ui.util.ToastUtil;

final class ShareLoginListener implements AuthCallback {
	final DallanexLoginActivity activity;
    ShareLoginListener(DallanexLoginActivity activity){
    	this.activity = activity;
    }
	@Override
	public final boolean onUserInfoLoaded(UserInfo userData) {
		return false;
	}

	@Override
	public final boolean onStateChanged(AuthPlatform platformType,
			AuthState state) {
		if (platformType == AuthPlatform.SINAWEIBO) { // 新浪微博处理
			// For this platform a successful authorization also keeps the progress showing, not
			// only data loading.
			if (AuthState.OAUTH_SUCCESS == state
					|| AuthState.GETDATAING == state) {
				// 提示： 用户已被授权
				DallanexLoginActivity.showProgress(activity);
			}else{
				if(AuthState.OAUTH_FAIL == state){
					// 提示：授权失败
					ToastUtil.show(activity,"认证失败!");
				}else if(AuthState.OAUTH_ERROR==state){
					// 提示：没有响应
					ToastUtil.show(activity,"新浪微博无响应，请检查网络后重试!");
				}else if(AuthState.GETDATA_FAIL==state || AuthState.GETDATA_ERROR==state){
					ToastUtil.show(activity,"获取用户信息异常,请稍后重试!");
				}
				// Dismissed for every other state, including states that get no toast.
				DallanexLoginActivity.dismissProgress(activity);
			}
		} else if (platformType == AuthPlatform.QQ) { // QQ处理
			if (AuthState.GETDATAING == state) {
				DallanexLoginActivity.showProgress(activity);
			}else{
				if(AuthState.LOGIN_ERROR == state){
					ToastUtil.show(activity, "登录异常，请稍后重试!");
				}else if(AuthState.GETDATA_ERROR == state){
					ToastUtil.show(activity, "获取数据异常，请稍后重试!");
				}
				DallanexLoginActivity.dismissProgress(activity);
			}
		} else if (platformType == AuthPlatform.QQWEIBO) { // 腾讯微博处理
			if (AuthState.GETDATAING == state) {
				DallanexLoginActivity.showProgress(activity);
			}else{
				if(AuthState.OAUTH_FAIL == state){
					String tip = "授权失败!";
					ToastUtil.show(activity, tip);
				}else if(AuthState.GETDATA_FAIL == state){
					ToastUtil.show(activity, "获取数据失败,请稍后重试!");
				}
				DallanexLoginActivity.dismissProgress(activity);
			}
		}
		return false;
	}

	
};
