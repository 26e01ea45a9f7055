package com.zalrorix.dallanex.ui.surroundpromote.promotion;

import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

/**
 * Listener for a Weibo share request. Each outcome is logged, then a toast runnable goes to the
 * controller's activity so the UI work runs on the main thread.
 */
final class ShareRequestListener implements RequestListener {
    final ShareController controller;

    ShareRequestListener(ShareController controller) {
        this.controller = controller;
    }

    @Override
    public final void onComplete(String str) {
        LogWriter.printLog(Log.INFO, "ShareControl", "fenxiangchenggong");
        this.controller.activity.runOnUiThread(new ShareSuccessToast(this));
    }

    @Override
    public final void onError(WeiboException weiboException) {
        LogWriter.printLog(Log.INFO, "ShareControl", "fenxiangshibei");
        // A code is taken whenever the marker appears in the message. Otherwise shareTitle is
        // cleared, so ShareErrorToast does not read a code from an earlier failure.
        int indexOf = weiboException.getMessage().indexOf("error_code");
        if (indexOf >= 0) {
            // the five characters after "error_code" and its separator hold the numeric code
            this.controller.shareTitle = weiboException.getMessage().substring(indexOf + 12, indexOf + 17);
        } else {
            this.controller.shareTitle = "";
        }
        this.controller.activity.runOnUiThread(new ShareErrorToast(this));
    }

    @Override
    public final void onIOException(IOException iOException) {
        LogWriter.printLog(Log.INFO, "ShareControl", "eroe2");
        this.controller.activity.runOnUiThread(new NetworkErrorRunnable(this));
    }
}
