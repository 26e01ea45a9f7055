/*
 * Posted by SinaAuthListener.onError; on the UI thread it reports OAUTH_ERROR for Sina Weibo
 * through the manager's callback.
 */
package com.zalrorix.dallanex.oauth;

/**
 *	新浪微博错误
 *	
 */
final class SinaOauthErrorTask implements Runnable{
	final SinaAuthListener owner;
	SinaOauthErrorTask(SinaAuthListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.owner.callback.onStateChanged(AuthPlatform.SINAWEIBO, AuthState.OAUTH_ERROR);
	}

}
