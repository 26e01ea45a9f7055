/*
 * Posted after a valid token is saved and the profile request issued; reports OAUTH_SUCCESS on the
 * UI thread.
 */
package com.zalrorix.dallanex.oauth;

/**
 *	新浪微博授权成功
 *	
 */
final class SinaOauthSuccessTask implements Runnable{
	final SinaAuthListener owner;
	SinaOauthSuccessTask(SinaAuthListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.owner.callback.onStateChanged(AuthPlatform.SINAWEIBO, AuthState.OAUTH_SUCCESS);
	}

}
