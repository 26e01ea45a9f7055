/*
 * Posted when a profile reply cannot be parsed into a UserInfo; reports GETDATA_FAIL through the
 * manager's callback on the UI thread.
 */
package com.zalrorix.dallanex.oauth;

/**
 *	新浪微博用户信息获取失败
 *	
 */
final class SinaUserInfoFailTask implements Runnable{
	final SinaUserInfoListener owner;
	SinaUserInfoFailTask(SinaUserInfoListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.owner.callback.onStateChanged(AuthPlatform.SINAWEIBO, AuthState.GETDATA_FAIL);
	}

}
