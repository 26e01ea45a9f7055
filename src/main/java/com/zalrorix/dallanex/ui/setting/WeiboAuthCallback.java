/*
 * Finishes a Sina Weibo authorization started for a share, then posts the text it was created
 * with. On success, it builds a token from the returned bundle, saves it and posts through
 * StatusesAPI with a StatusUpdateListener, which later clears the busy flag. On cancel, error,
 * exception or an invalid token, it clears AppState.shareInProgress itself, and for all but cancel
 * it shows a toast on the main thread.
 */
package com.zalrorix.dallanex.ui.setting;

import android.os.Bundle;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.sinaweibo.WeiboApi;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;

final class WeiboAuthCallback implements WeiboAuthListener {

	final ShareDallaNexActivity activity;
	/**
	 * The text captured when authorization started; this is what gets posted, even if the editor
	 * changes in the meantime.
	 */
	private String shareText = null;

	public WeiboAuthCallback(ShareDallaNexActivity activity, String text) {
		this.activity = activity;
		shareText = text;
	}

	@Override
	public final void onCancel() {
		// Cancel clears the flag without a message, so the user can tap share again.
		AppState.shareInProgress = false;
	}

	@Override
	public final void onComplete(Bundle bundle) {
		String accesstoken = bundle.getString("access_token");
		String expiresin = bundle.getString("expires_in");
		// The new token replaces the static accessToken that ShareClickListener reads, so later
		// taps reuse it while it is valid.
		ShareDallaNexActivity.accessToken = new Oauth2AccessToken(accesstoken, expiresin);
		if (ShareDallaNexActivity.accessToken.isSessionValid()) {
			// The token is saved only when valid, and before the post is sent.
			WeiboApi.saveToken(activity, ShareDallaNexActivity.accessToken);
			StatusesAPI api = new StatusesAPI(ShareDallaNexActivity.accessToken);
			api.update(shareText, "0.0", "0.0",
					new StatusUpdateListener(activity));
		} else {
			AppState.shareInProgress = false;
			activity.runOnUiThread(new AuthFailedToast(this));
		}
	}

	@Override
	public final void onError(WeiboDialogError weibodialogerror) {
		AppState.shareInProgress = false;
		activity.runOnUiThread(new ShareNoResponseToast(this));
	}

	@Override
	public final void onWeiboException(WeiboException weiboexception) {
		AppState.shareInProgress = false;
		activity.runOnUiThread(new ShareExceptionToast(this));
	}
}
