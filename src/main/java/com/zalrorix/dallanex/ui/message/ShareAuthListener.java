package com.zalrorix.dallanex.ui.message;

import android.os.Bundle;

import com.zalrorix.dallanex.sinaweibo.WeiboApi;
import com.zalrorix.dallanex.sinaweibo.WeiboStatusRequest;
import com.zalrorix.dallanex.ui.setting.ShareDallaNexActivity;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

import org.zalrorix.framework.util.FileChecker;
import org.zalrorix.framework.util.StringUtil;

import java.io.UnsupportedEncodingException;

/**
 * Weibo OAuth callback for ShareMessageActivity. The share is posted only with a session-valid
 * token. Every other outcome shows a toast on the UI thread.
 */
final class ShareAuthListener implements WeiboAuthListener {
	
	final ShareMessageActivity activity;
	
	ShareAuthListener(ShareMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel() {
		this.activity.runOnUiThread(new AuthCancelToast(this));
		
	}

	@Override
	public final void onComplete(Bundle values) {
		String token = values.getString("access_token");
		String expires_in = values.getString("expires_in");
		// The token goes into a static field on ShareDallaNexActivity, replacing whatever token that
		// screen held.
		ShareDallaNexActivity.accessToken = new Oauth2AccessToken(token, expires_in);
		if (ShareDallaNexActivity.accessToken.isSessionValid()) {
			WeiboApi.saveToken(this.activity, ShareDallaNexActivity.accessToken);
			
			WeiboStatusRequest weiboStatusRequest = new WeiboStatusRequest(activity);
			if (this.activity.comeFrom != null) { //新浪微博分享
				if (this.activity.comeFrom.equals("more")) {
					// "more" attaches extraId as the image whenever it is non-empty, without
					// checking that the file exists.
					if (StringUtil.isNotEmpty(this.activity.imgUrl)) {				
						weiboStatusRequest.uploadStatus(this.activity.shareText, this.activity.imgUrl, "0.0", "0.0", this.activity.requestListener);
					} else {
						weiboStatusRequest.updateStatus(this.activity.shareText, "0.0", "0.0", this.activity.requestListener);
					}
				} else if (this.activity.comeFrom.contains("fActivity") || this.activity.comeFrom.contains("fundshare")) {
					// For these types extraId is a file path, and the post falls back to text only
					// when that file is missing.
					String imagePath = this.activity.imgUrl;
					if (FileChecker.fileExists(imagePath)) {
						weiboStatusRequest.uploadStatus(this.activity.shareText, this.activity.imgUrl, "0.0", "0.0", this.activity.requestListener);
					} else {
						weiboStatusRequest.updateStatus(this.activity.shareText, "0.0", "0.0", this.activity.requestListener);
					}
				} else {
					weiboStatusRequest.updateStatus(this.activity.shareText, "0.0", "0.0", this.activity.requestListener);
				}				
			} else {
				// If GBK is unsupported, the length stays 0 and the full content is posted
				// untruncated.
				int shareContentLen = 0;
				try {
					shareContentLen = this.activity.shareText.toString().getBytes("GBK").length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} // 超过280个GBK字节时截取前100个字符并附加来源说明
				// GBK uses at most two bytes per character, so more than 280 bytes means more than
				// 140 characters. That keeps substring(0, 100) in range; e.g. 150 characters is
				// 300 bytes, so 100 are kept.
				if (shareContentLen > 280) {
					String MoreMessage = "... 来自@示例公司  出品的@示例应用 http://app.example";
					String shareContent = this.activity.shareText.substring(0, 100) + MoreMessage;
					weiboStatusRequest.updateStatus(shareContent, "0.0", "0.0", this.activity.requestListener);
				} else {
					weiboStatusRequest.updateStatus(this.activity.shareText, "0.0", "0.0", this.activity.requestListener);
				}
			}			
		} else {
			this.activity.runOnUiThread(new AuthFailToast(this));
		}
		
	}

	@Override
	public final void onError(WeiboDialogError e) {
		this.activity.runOnUiThread(new WeiboErrorToast(this));
		
	}

	@Override
	public final void onWeiboException(WeiboException e) {
		this.activity.runOnUiThread(new WeiboExceptionToast(this));
		
	}
}
