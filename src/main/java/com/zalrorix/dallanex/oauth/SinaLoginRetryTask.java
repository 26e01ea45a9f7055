/*
 * Runs on the UI thread after a Sina profile request fails. For six listed codes in the manager's
 * errorCode, it starts Sina authorization again; it then reports GETDATA_FAIL.
 */
package com.zalrorix.dallanex.oauth;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.sinaweibo.SinaSsoHandler;
import com.zalrorix.dallanex.sinaweibo.SinaWeibo;

import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

/**
 *	新浪微博请求出错时，按错误码重新授权，并通知获取数据失败
 *	
 */
final class SinaLoginRetryTask implements Runnable{
	final SinaUserInfoListener owner;
	SinaLoginRetryTask(SinaUserInfoListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		// errorCode is null when onError found no code and empty before any error; both skip
		// reauthorization.
		if(StringUtil.isNotEmpty(owner.owner.errorCode)) {
			if(owner.owner.errorCode.equals("21332")||owner.owner.errorCode.equals("21314")||
					owner.owner.errorCode.equals("21315")||owner.owner.errorCode.equals("21316")||
					owner.owner.errorCode.equals("21317")||owner.owner.errorCode.equals("21327")) {
				AppConfig appConfig = new AppConfig(owner.owner.activity);
				String redirectUrl = appConfig.getConfig("sinaweibo_redirect_url");
				// The manager's weibo, and ssoHandler on the SSO path, are replaced, so a later
				// onActivityResult goes to the new SSO handler.
				owner.owner.weibo = SinaWeibo.create("YOUR_SINA_WEIBO_APP_KEY",redirectUrl);
				// SSO through the installed client is used when isWeiboMin190Installed holds,
				// otherwise the SinaWeibo authorize flow on the activity; both report to the same
				// authListener.
				if (SystemIdentifier.isWeiboMin190Installed()) {
					owner.owner.ssoHandler = new SinaSsoHandler(owner.owner.activity,owner.owner.weibo);
					owner.owner.ssoHandler.authorize(owner.owner.authListener);
				} else {
					owner.owner.weibo.authorize(owner.owner.activity, owner.owner.authListener);
				}
			}
		}
		// Reported once on every path, as the class comment says; it also closes the login
		// screen's loading dialog before authorization starts again.
		owner.owner.callback.onStateChanged(AuthPlatform.SINAWEIBO, AuthState.GETDATA_FAIL);
	}
}
