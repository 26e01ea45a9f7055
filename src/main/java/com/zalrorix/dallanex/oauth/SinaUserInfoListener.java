/*
 * Handles replies to both Sina requests the login manager issues. A reply containing "uid" is
 * treated as the getUid answer and triggers a profile request back to this same listener; any
 * other reply is parsed as the profile. A parsed profile gets the login type and token, is saved
 * as temporary user info, and login continues on the UI thread. Errors set the manager's errorCode
 * or post a failure task.
 */
package com.zalrorix.dallanex.oauth;

import android.content.Context;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.LoginType;
import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.ui.setting.ShareDallaNexActivity;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	新浪微博用户信息监听器
 *	
 */
final class SinaUserInfoListener implements RequestListener {

	final SinaWeiboLoginManager owner;
	
	SinaUserInfoListener(SinaWeiboLoginManager owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onComplete(String response) {
		// Routing is a substring test on the raw text, not a check for a parsed key.
		if (response.contains("uid")) {
			try {
				JSONObject json = new JSONObject(response);
				String uid = json.getString("uid");
				// The profile reply goes to owner.userInfoListener, this same instance, and comes
				// back into onComplete.
				new UsersAPI(ShareDallaNexActivity.accessToken).show(Long.parseLong(uid), owner.userInfoListener);
			} catch (JSONException e) {
				owner.activity.runOnUiThread(new SinaUserInfoParseFailTask(this));
			}
		} else {
			final AccountManager2 mgr = AccountManager2.getInstance();
			final UserInfo userInfo = SinaWeiboLoginManager.parseUserInfo(response);
			owner.activity.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
			if(userInfo != null) {
				userInfo.setType(LoginType.SINA_BLOB.getValue());
				// Reads the token that startLogin or SinaAuthListener stored in
				// ShareDallaNexActivity.accessToken.
				final String token = ShareDallaNexActivity.accessToken.getToken();
				userInfo.setThirdPartyToken(token);
				mgr.saveTempUserInfo(userInfo);
				// Reporting and loginOrRegister run on the UI thread via SinaUserLoginTask.
				owner.activity.runOnUiThread(new SinaUserLoginTask(this,userInfo,mgr));
			}else{
				owner.activity.runOnUiThread(new SinaUserInfoFailTask(this));
			}
		}
	}

	@Override
	public final void onError(WeiboException e) {
		// Skips "error_code" plus two characters and keeps the next five, e.g. "error_code":21332
		// gives "21332". Without a match after index 0, errorCode is cleared.
		int indexOfCode = e.getMessage().indexOf("error_code");
		if(indexOfCode>0) {
			owner.errorCode = e.getMessage().substring(indexOfCode+12,indexOfCode+17);
		} else {
			owner.errorCode = null;
		}
		// The retry task is posted even when errorCode was cleared; it then only reports failure.
		owner.activity.runOnUiThread(new SinaLoginRetryTask(this));
	}

	@Override
	public final void onIOException(IOException e) {
		// I/O failures report GETDATA_ERROR without touching errorCode.
		owner.activity.runOnUiThread(new SinaUserInfoErrorTask(this));
	}
}
