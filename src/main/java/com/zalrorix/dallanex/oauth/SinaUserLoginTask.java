package com.zalrorix.dallanex.oauth;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.UserInfo;

/**
 *	新浪微博用户登录启动器
 *	
 */
final class SinaUserLoginTask implements Runnable{
	final SinaUserInfoListener owner;
	final UserInfo userInfo;
	final AccountManager2 mgr;
	SinaUserLoginTask(SinaUserInfoListener owner,UserInfo userInfo,AccountManager2 mgr) {
		this.owner = owner;
		this.userInfo = userInfo;
		this.mgr =mgr;
	}
	
	@Override
	public final void run() {
		// Success and the user are reported before sex is cleared, so callback sees the mapped sex
		// while loginOrRegister receives an empty one.
		owner.owner.callback.onStateChanged(AuthPlatform.SINAWEIBO, AuthState.GETDATA_SUCCESS);
		owner.owner.callback.onUserInfoLoaded(userInfo);
		// 根据微博信息简单登陆友付，以获取本地账号ID
		userInfo.setSex("");
		mgr.loginOrRegister(owner.owner.activity, userInfo, owner.owner.getLoginType(), "", 
                "sina_weibo",owner.owner.loginCallback);
	}

}
