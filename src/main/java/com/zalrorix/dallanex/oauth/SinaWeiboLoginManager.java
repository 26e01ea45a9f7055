/*
 * Drives Sina Weibo login. startLogin either reuses a stored session token or starts
 * authorization, and the listener and task classes in this package carry results back through the
 * fields held here. setCallback is expected before startLogin, since startLogin and most posted
 * tasks call callback without a null check. setLoginCallback supplies the UserInfoCallback passed
 * to loginOrRegister, and the activity must forward onActivityResult so an SSO authorization can
 * finish. parseUserInfo turns a profile JSON reply into a UserInfo.
 */
package com.zalrorix.dallanex.oauth;

import android.app.Activity;
import android.content.Intent;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.sinaweibo.SinaSsoHandler;
import com.zalrorix.dallanex.sinaweibo.SinaWeibo;
import com.zalrorix.dallanex.sinaweibo.WeiboApi;
import com.zalrorix.dallanex.sinaweibo.WeiboStatusRequest;
import com.zalrorix.dallanex.ui.setting.ShareDallaNexActivity;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.api.AccountAPI;
import com.weibo.sdk.android.net.RequestListener;

import org.zalrorix.framework.util.SystemIdentifier;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新浪微博登录管理器  
 * 用于获取新浪微博Token、登录以及获取并设置UserInfo2对象（新浪微博接口）
 */
public final class SinaWeiboLoginManager extends LoginProviderBase {
	
	/**
	 * Hosts authorization, runs posted tasks on its UI thread and gives context for token storage
	 * and config.
	 */
	Activity activity = null;
	UserInfoCallback loginCallback = null;	
	/**
	 * Written by SinaUserInfoListener.onError from the error message and read by
	 * SinaLoginRetryTask; starts empty.
	 */
	String errorCode = "";
	SinaWeibo weibo;
	/**
	 * Stays null unless SSO authorization was chosen; onActivityResult forwards only while it is
	 * set.
	 */
	SinaSsoHandler ssoHandler;
	AuthCallback callback;
	/**
	 * Both listeners are created with this manager and hold it, so every result they handle
	 * reaches this instance's fields.
	 */
	WeiboAuthListener authListener = new SinaAuthListener(this);
	RequestListener userInfoListener = new SinaUserInfoListener(this);
	
	public SinaWeiboLoginManager(Activity act) {
		super();
		activity = act;
	}

	/**
	 * 启动登陆过程，只有当本地没有可用Token时才会启动登录页面。
	 * 通过callback<br/>
	 * 可获取登录过程各个阶段信息，包括Token获取、以及用户登录状态、还有获取到的
	 * UserInfo2对象
	 */
	@Override
	public final void startLogin() {
		new WeiboStatusRequest(activity);
		// Loads the stored token into the static field that SinaAuthListener and
		// SinaUserInfoListener also use.
		ShareDallaNexActivity.accessToken = WeiboApi.getStoredToken(activity);
		if(ShareDallaNexActivity.accessToken.isSessionValid()){
			callback.onStateChanged(AuthPlatform.SINAWEIBO,AuthState.GETDATAING);
			// With a valid token, getUid is requested first; its reply contains uid, which makes
			// SinaUserInfoListener request the profile.
			new AccountAPI(ShareDallaNexActivity.accessToken).getUid(userInfoListener);
		}else {
			/*微博登陆*/
			AppConfig appConfig = new AppConfig(activity);
			String redirectUrl = appConfig.getConfig("sinaweibo_redirect_url");
			weibo = SinaWeibo.create("YOUR_SINA_WEIBO_APP_KEY",redirectUrl);
			// SSO through the installed client when isWeiboMin190Installed holds, otherwise the
			// SinaWeibo authorize flow on the activity.
			if (SystemIdentifier.isWeiboMin190Installed()) {
				ssoHandler = new SinaSsoHandler(activity,weibo);
				ssoHandler.authorize(authListener);
			} else {
				weibo.authorize(activity, authListener);
			}
		}
	}
	
	@Override
	public final void setCallback(AuthCallback callback) {
		this.callback = callback;
	}

	/**
	 * 处理Activity返回结果，仅用于添加客户端SSO登录。
	 * @param requestCode 由startActivityForResult请求的值
	 * @param resultCode 由返回Activity提供的结果值
	 * @param data 由返回Activity提供的结果数据
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 设置登录回调接口，用于登录过程状态改变的时候通知
	 * @param callback 登录回调接口
	 */
	@Override
	public final void setLoginCallback(UserInfoCallback callback) {
		this.loginCallback = callback;
	}
	/**
	 * 解析用户信息，解析失败时返回null
	 */
	static UserInfo parseUserInfo(String jsonStr) {
		UserInfo userInfo = null;
		try {
			userInfo = new UserInfo();
			JSONObject json  = new JSONObject(jsonStr);
			// getString throws JSONException on any missing key, and the catch turns that into
			// null, so a partial reply yields null.
			String id = json.getString("idstr");
			String nickName = json.getString("screen_name");
			String headUrl = json.getString("profile_image_url");
			String sex = json.getString("gender");
			//帅哥
			if(sex.equals("m")) {
				sex = "男";
			//美女
			}else if(sex.equals("f")) {
				sex = "女";
			//未知
			}else {
				sex = "男";
			}
			userInfo.setThirdPartyId(id);
			userInfo.setName(nickName);
			userInfo.setSex(sex);
			userInfo.setHeadUrl(headUrl);
		} catch (JSONException e) {
			e.printStackTrace();
			userInfo = null;
		} 
		return userInfo;
	}
}
