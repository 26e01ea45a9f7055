/*
 * Turns a weixin_login_success broadcast into a login. onReceive copies the Weixin access token,
 * open id, profile fields and union id from the intent extras into a RegisterRequest marked with
 * the WEIXIN platform value, caches it in the LoginManager singleton, then logs in with the stored
 * context, login type and callback. setContext and setCallback must be called before the broadcast
 * arrives, or null is passed to login.
 */
package com.zalrorix.dallanex.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrorix.dallanex.login.RegisterRequest;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.login.LoginManager;
import com.zalrorix.dallanex.account.LoginType;

public class WeixinReceiver extends BroadcastReceiver{
	
	private UserInfoCallback callback = null;
	
	private Context context = null;
	
	/**
	 * Used as the login type when setLoginType is never called.
	 */
	private String loginType = "1";
	
	public final void setContext(Context context){
		this.context= context;
	}
	
	public final void setCallback(UserInfoCallback callback) {
		this.callback = callback;
	}
	
	public final void setLoginType(String loginType){
		this.loginType = loginType;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored; extras that are absent come through as null.
		if ("weixin_login_success".equals(intent.getAction())){
			RegisterRequest user = new RegisterRequest();
			user.setPlatformType(LoginType.WEIXIN.getValue());
			user.setAccessToken(intent.getStringExtra("wx_accesstoken"));
			user.setOpenId(intent.getStringExtra("wx_openid"));
			user.setNickName(intent.getStringExtra("wx_name"));
			user.setSex(intent.getStringExtra("wx_sex"));
			user.setImageUrl(intent.getStringExtra("wx_imageurl"));
			user.setProvince(intent.getStringExtra("wx_province"));
			user.setCity(intent.getStringExtra("wx_city"));
			user.setCountry(intent.getStringExtra("wx_country"));
			user.setUnionId(intent.getStringExtra("wx_unionid"));
			LoginManager manager = LoginManager.getInstance();
			manager.cacheUser(user);
			// Uses the context set through setContext, not the one given to onReceive; cacheUser
			// runs first, so the user is cached before login starts.
			manager.login(this.context, user, loginType, "", "weixin", callback);
		}
	}
	
}
