/*
 * Receives the outcome of a Weibo status post. Each of its three callbacks clears
 * AppState.shareInProgress first, then posts a toast runnable through runOnUiThread so the toast
 * is built on the main thread. onError also pulls a five-character error code out of the exception
 * message into the activity's weiboErrorCode, which PublishErrorToast then reads.
 */
package com.zalrorix.dallanex.ui.setting;

import android.util.Log;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.log.LogWriter;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

final class StatusUpdateListener
    implements RequestListener
{

    final ShareDallaNexActivity activity;


    public StatusUpdateListener(ShareDallaNexActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onComplete(String s)
    {
        AppState.shareInProgress = false;
        activity.runOnUiThread(new PublishSuccessToast(this));
    }

    @Override
    public final void onError(WeiboException exception)
    {
        AppState.shareInProgress = false;
        String key = "error_code";
        // Example: for the message {"error_code":21332}, "error_code" starts at index 2, so the
        // substring runs from 2+10+2 = 14 to 19 and yields "21332". A key found at index 0, or not
        // found, leaves weiboErrorCode as it was.
        int keyIndex = exception.getMessage().indexOf(key);
        // the five-digit code follows "error_code" and two separator characters
        if(keyIndex>0)
            activity.weiboErrorCode = exception.getMessage().substring(keyIndex+key.length()+2, keyIndex+key.length()+7);
        activity.runOnUiThread(new PublishErrorToast(this));
    }

    @Override
    public final void onIOException(IOException ioexception)
    {
        AppState.shareInProgress = false;
        // The I/O failure is logged under the activity's log tag before the toast is posted.
        LogWriter.printLog(Log.WARN, activity.logTag, ioexception.toString());
        activity.runOnUiThread(new NetworkErrorToast(this));
    }

}
