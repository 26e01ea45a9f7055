package com.zalrorix.dallanex.ui.accountlogin;

import com.zalrorix.dallanex.account.UserInfo2;
import com.zalrorix.dallanex.oauth.AuthCallback;
import com.zalrorix.dallanex.oauth.LoginState;
import com.zalrorix.dallanex.oauth.PlatformType;
import com.zalrorix.dallanex.ui.util.ToastUtil;

final class ShareLoginListener implements AuthCallback {
	final DallanexLoginActivity activity;
    ShareLoginListener(DallanexLoginActivity activity){
    	this.activity = activity;
    }
	@Override
	public final boolean onUserInfoLoaded(UserInfo2 userData) {
		return false;
	}

	@Override
	public final boolean onStateChanged(PlatformType platformType,
			LoginState state) {
		if (platformType == PlatformType.SINAWEIBO) { // 新浪微博处理
			if (LoginState.OAUTH_SUCCESS == state
					|| LoginState.GETDATAING == state) {
				// 提示： 用户已被授权
				DallanexLoginActivity.showLoading(activity);
			}else{
				if(LoginState.OAUTH_FAIL == state){
					// 提示：授权失败
					ToastUtil.show(activity,"认证失败!");
				}else if(LoginState.OAUTH_ERROR==state){
					// 提示：没有响应
					ToastUtil.show(activity,"新浪微博无响应，请检查网络后重试!");
				}else if(LoginState.GETDATA_FAIL==state || LoginState.GETDATA_ERROR==state){
					ToastUtil.show(activity,"获取用户信息异常,请稍后重试!");
				}
				DallanexLoginActivity.hideLoading(activity);
			}
		} else if (platformType == PlatformType.QQ) { // QQ处理
			if (LoginState.GETDATAING == state) {
				DallanexLoginActivity.showLoading(activity);
			}else{
				if(LoginState.LOGIN_ERROR == state){
					ToastUtil.show(activity, "登录异常，请稍后重试!");
				}else if(LoginState.GETDATA_ERROR == state){
					ToastUtil.show(activity, "获取数据异常，请稍后重试!");
				}
				DallanexLoginActivity.hideLoading(activity);
			}
		} else if (platformType == PlatformType.QQWEIBO) { // 腾讯微博处理
			if (LoginState.GETDATAING == state) {
				DallanexLoginActivity.showLoading(activity);
			}else{
				if(LoginState.OAUTH_FAIL == state){
					String tip = "授权失败!";
					ToastUtil.show(activity, tip);
				}else if(LoginState.GETDATA_FAIL == state){
					ToastUtil.show(activity, "获取数据失败,请稍后重试!");
				}
				DallanexLoginActivity.hideLoading(activity);
			}
		}
		return false;
	}

	
};
