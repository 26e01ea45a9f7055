/*
 * Posted by SinaUserInfoListener on an IOException during a request; reports GETDATA_ERROR,
 * distinct from the GETDATA_FAIL used by other failures.
 */
package com.zalrorix.dallanex.oauth;

/**
 *	新浪微博用户信息获取出错
 *	
 */
final class SinaUserInfoErrorTask implements Runnable{
	final SinaUserInfoListener owner;
	SinaUserInfoErrorTask(SinaUserInfoListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.owner.callback.onStateChanged(AuthPlatform.SINAWEIBO, AuthState.GETDATA_ERROR);
	}

}
