/*
 * Posted when a reply containing "uid" is not valid JSON or lacks that key; reports GETDATA_FAIL
 * on the UI thread.
 */
package com.zalrorix.dallanex.oauth;

/**
 *	新浪微博用户信息获取失败
 *	
 */
final class SinaUserInfoParseFailTask implements Runnable{
	final SinaUserInfoListener owner;
	SinaUserInfoParseFailTask(SinaUserInfoListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.owner.callback.onStateChanged(AuthPlatform.SINAWEIBO, AuthState.GETDATA_FAIL);
	}

}
