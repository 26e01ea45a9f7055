/*
 * Turns the Tencent Weibo user-info reply, delivered as a Message, into a UserInfo. It reports
 * progress through the owner's statusListener and hands the user to AccountManager2 for login or
 * registration. Everything it reads lives on the owning WeiboLoginManager: userApi, oauthClient,
 * activity, login type and callbacks.
 */
package com.zalrorix.dallanex.oauth;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.LoginType;
import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.log.LogWriter;

import org.zalrorix.framework.util.StringUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *	腾讯微博用户信息获得处理器
 *	
 */
final class QQWeiboUserInfoHandler extends Handler {
	
	/**
	 * Supplies the connection, OAuth client, activity, listener and account callback used while
	 * handling the reply.
	 */
	final WeiboLoginManager owner;
	
	QQWeiboUserInfoHandler(WeiboLoginManager owner) {
		this.owner = owner;
	}
	
	
	@Override
	public final void handleMessage(Message msg) {
		// The connection is closed first, whatever the message carries.
		owner.userApi.shutdownConnection();
		// Success is reported before the reply is examined, so each failure branch below follows
		// it with GETDATA_FAIL.
		owner.statusListener.onStateChanged(AuthPlatform.QQWEIBO,AuthState.GETDATA_SUCCESS);
		// Only what == 0 carries a reply string in obj; any other code is treated as failure.
		if(msg.what == 0) {
			String userInfo = (String)msg.obj;
			if(userInfo != null) {
				LogWriter.printLog(Log.INFO, "hcl", "userinfo: " + userInfo);
				JSONObject json;
				try {
					json = new JSONObject(userInfo);
					// getString throws JSONException when a key is missing, so a reply lacking ret
					// or errcode ends in GETDATA_FAIL through the catch.
					String ret = json.getString("ret");
					String errcode = json.getString("errcode");
					if(StringUtil.isNotEmpty(ret)) {
						if(ret.equals("0")) {
							JSONObject data=json.getJSONObject("data");
							String headurl=data.getString("head");
							String name=data.getString("name");
							String nick=data.getString("nick");
							String openid=data.getString("openid");
							String sex=data.getString("sex");
							LogWriter.printLog(Log.INFO, "hcl", "userInfoDetail: headurl:"+headurl+" name:"
							+name+" nick"+nick+" openid:"+openid+" sex:"+sex);
							UserInfo user = new UserInfo();
							// Sex code "1" maps to 男 and "2" to 女; any other value, including
							// empty, also maps to 男.
							if(sex.equals("1")) {
								sex = "男";
							} else if(sex.equals("2")) {
								sex = "女";
							} else {
								sex = "男";
							}
							user.setSex(sex);
							// The head value gets "/100" appended, e.g. head "h" is stored as
							// "h/100".
							user.setHeadUrl(headurl+"/100");
							user.setName(nick);
							user.setThirdPartyId(openid);
							user.setType(LoginType.QQ_BLOB.getValue());
							user.setThirdPartyToken(owner.oauthClient.getAccessToken());
							// 根据微博信息简单登陆友付，以获取本地账号ID
							AccountManager2 mgr = AccountManager2.getInstance();
							// The user is saved and reported before sex is cleared, so both see
							// the mapped sex while loginOrRegister receives an empty one.
							mgr.saveTempUserInfo(user);
							owner.statusListener.onUserInfoLoaded(user);
							user.setSex("");
							mgr.loginOrRegister(owner.activity, user, owner.getLoginType(), "", "qq_weibo", 
								               		owner.accountCallback);
						}else if (ret.equals("3")){
							// ret "3" starts authorization again through the owner's web view
							// instead of reporting failure.
							owner.startAuthorizeWebView();
						}else{
							owner.statusListener.onStateChanged(AuthPlatform.QQWEIBO,AuthState.GETDATA_FAIL);
						}
					}else{
						owner.statusListener.onStateChanged(AuthPlatform.QQWEIBO,AuthState.GETDATA_FAIL);
					}
				} catch (JSONException e) {
					owner.statusListener.onStateChanged(AuthPlatform.QQWEIBO,AuthState.GETDATA_FAIL);
				}
			}else{
				owner.statusListener.onStateChanged(AuthPlatform.QQWEIBO,AuthState.GETDATA_FAIL);
			}
		}else{
			owner.statusListener.onStateChanged(AuthPlatform.QQWEIBO,AuthState.GETDATA_FAIL);
		}
	}
}
