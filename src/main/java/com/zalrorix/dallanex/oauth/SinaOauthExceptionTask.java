/*
 * Posted by SinaAuthListener.onWeiboException; on the UI thread it reports OAUTH_ERROR, the same
 * state as a dialog error.
 */
package com.zalrorix.dallanex.oauth;

/**
 *	新浪微博授权异常
 *	
 */
final class SinaOauthExceptionTask implements Runnable{
	final SinaAuthListener owner;
	SinaOauthExceptionTask(SinaAuthListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.owner.callback.onStateChanged(AuthPlatform.SINAWEIBO, AuthState.OAUTH_ERROR);
	}

}
