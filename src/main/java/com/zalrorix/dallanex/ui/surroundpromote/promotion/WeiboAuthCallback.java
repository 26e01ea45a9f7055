/*
 * Receives the Weibo authorization result for a ShareController. On completion it turns the
 * returned bundle into an access token. If the session is valid, it saves the token and posts the
 * controller's shareDescription as a status, with weiboRequestListener receiving the outcome. An
 * invalid token, an error, a cancel or an exception each show a short toast. Toasts go through
 * activity.runOnUiThread so they appear on the UI thread whichever thread reports the result, so
 * the controller's activity must be non-null.
 */
package com.zalrorix.dallanex.ui.surroundpromote.promotion;

import android.os.Bundle;
import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.sinaweibo.WeiboApi;
import com.zalrorix.dallanex.sinaweibo.WeiboStatusRequest;
import com.zalrorix.dallanex.ui.setting.ShareDallaNexActivity;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

final class WeiboAuthCallback implements WeiboAuthListener {
    final ShareController controller;

    WeiboAuthCallback(ShareController shareController) {
        this.controller = shareController;
    }

    @Override
    public final void onComplete(Bundle values) {
        LogWriter.printLog(Log.INFO, "ShareControl", "wancheng");
        // values must be non-null. expires_in is read as a string and passed with the token to
        // Oauth2AccessToken.
        String access_token = values.getString("access_token");
        // The token goes into a static field of ShareDallaNexActivity, so other screens read the same
        // one.
        ShareDallaNexActivity.accessToken = new Oauth2AccessToken(access_token, values.getString("expires_in"));
        // Only a valid session is saved and used. An invalid token still stays in the static field
        // set above.
        if (ShareDallaNexActivity.accessToken.isSessionValid()) {
            LogWriter.printLog(Log.INFO, "ShareControl", "fabu1");
            WeiboApi.saveToken(this.controller.context, ShareDallaNexActivity.accessToken);
            // Posts shareDescription, passing "0.0" strings as the two further arguments; the
            // result goes to the controller's weiboRequestListener.
            new WeiboStatusRequest(this.controller.context).updateStatus(this.controller.shareDescription, "0.0", "0.0", this.controller.weiboRequestListener);
            return;
        }
        LogWriter.printLog(Log.INFO, "ShareControl", "renzhengshibai");
        this.controller.activity.runOnUiThread(new AuthFailToast(this));
    }

    @Override
    public final void onError(WeiboDialogError e) {
        LogWriter.printLog(Log.INFO, "ShareControl", "error");
        this.controller.activity.runOnUiThread(new WeiboNoResponseToast(this));
    }

    @Override
    public final void onCancel() {
        LogWriter.printLog(Log.INFO, "ShareControl", "\u53d6\u6d88");
        this.controller.activity.runOnUiThread(new AuthCancelToast(this));
    }

    @Override
    public final void onWeiboException(WeiboException e) {
        LogWriter.printLog(Log.INFO, "ShareControl", "exception");
        this.controller.activity.runOnUiThread(new WeiboNoResponseToastAlt(this));
    }
}
