/*
 * Posted when a completed authorization yields a token that is not session-valid; reports
 * OAUTH_FAIL on the UI thread.
 */
package com.zalrorix.dallanex.oauth;

/**
 *	新浪微博授权失败
 *	
 */
final class SinaOauthFailTask implements Runnable{
	final SinaAuthListener owner;
	SinaOauthFailTask(SinaAuthListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.owner.callback.onStateChanged(AuthPlatform.SINAWEIBO, AuthState.OAUTH_FAIL);
	}

}
