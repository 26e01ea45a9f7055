/*
 * Receives Sina Weibo authorization results and turns each one into a task run on the owner's
 * activity UI thread, where it is reported through the owner's callback. A completed authorization
 * builds an access token into the static ShareDallaNexActivity.accessToken and stores it. It then
 * requests the user profile, whose reply goes to owner.userInfoListener.
 */
package com.zalrorix.dallanex.oauth;

import android.os.Bundle;
import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.sinaweibo.WeiboApi;
import com.zalrorix.dallanex.ui.setting.ShareDallaNexActivity;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.UsersAPI;

/**
 *	新浪微博授权回调器
 *	
 */
final class SinaAuthListener implements WeiboAuthListener {

	final SinaWeiboLoginManager owner;
	
	SinaAuthListener(SinaWeiboLoginManager owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onCancel() {
		owner.activity.runOnUiThread(new SinaAuthCancelTask(this));
	}

	@Override
	public final void onComplete(Bundle values) {
		// 只记录返回的字段名，不记录token
		LogWriter.printLog(Log.INFO, "hcl", String.valueOf(values.keySet()));
		String uid = values.getString("uid");
		String access_token = values.getString("access_token");
		String expires_in = values.getString("expires_in");
		// The token is kept in a static field that SinaUserInfoListener reads back when the
		// profile reply arrives.
		ShareDallaNexActivity.accessToken = new Oauth2AccessToken(access_token, expires_in);
		// Only a session-valid token is saved and used to request the profile; otherwise
		// OAUTH_FAIL is posted.
		if (ShareDallaNexActivity.accessToken.isSessionValid()) {
			WeiboApi.saveToken(owner.activity, ShareDallaNexActivity.accessToken);
			// Long.parseLong throws NumberFormatException if uid is absent or not numeric.
			new UsersAPI(ShareDallaNexActivity.accessToken).show(Long.parseLong(uid), 
					owner.userInfoListener);
			// OAUTH_SUCCESS is posted right after the profile request is issued, not after its
			// reply.
			owner.activity.runOnUiThread(new SinaOauthSuccessTask(this));
			
		}else{
			owner.activity.runOnUiThread(new SinaOauthFailTask(this));
		}
	}

	@Override
	public final void onError(WeiboDialogError e) {
		owner.activity.runOnUiThread(new SinaOauthErrorTask(this));
	}

	@Override
	public final void onWeiboException(WeiboException e) {
		owner.activity.runOnUiThread(new SinaOauthExceptionTask(this));
	}

}
