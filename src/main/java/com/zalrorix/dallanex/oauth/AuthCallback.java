package com.zalrorix.dallanex.oauth;

import com.zalrorix.dallanex.account.UserInfo;

/**
 * 认证器的回调接口，用于认证过程中回调
 * 
 */
public interface AuthCallback {
	
	/**
	 * 当用户信息获得的时候的回调方法
	 * @param userInfo 获得的用户信息
	 */
	public boolean onUserInfoLoaded(UserInfo userInfo);
	
	/**
	 * 当授权认证的状态改变的时候的回调方法
	 * @param platform 新浪微博或腾讯微博
	 * @param state 在当前授权认证过程中的状态
	 */
	public boolean onStateChanged(AuthPlatform platform, AuthState state);
}
