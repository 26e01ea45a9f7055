/*
 * Runnable posted by StatusUpdateListener.onError that turns the activity's weiboErrorCode into a
 * reaction on the main thread. A null code, or a code not listed, gives a generic failure toast.
 * Six token codes start a new Sina Weibo authorization that reposts the current text. Four other
 * codes each show their own fixed toast.
 */
package com.zalrorix.dallanex.ui.setting;

import android.widget.Toast;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.sinaweibo.SinaWeibo;

final class PublishErrorToast
    implements Runnable
{

    final StatusUpdateListener listener;

    PublishErrorToast(StatusUpdateListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        // weiboErrorCode is null when no code was ever parsed from an error message, so only the
        // generic toast is possible.
        if (listener.activity.weiboErrorCode == null)
        {
        	Toast.makeText(listener.activity, "发布失败", Toast.LENGTH_LONG).show();
        	return;
        } 
        // token related error codes: authorize again and repost
        if (listener.activity.weiboErrorCode.equals("21332")||listener.activity.weiboErrorCode.equals("21314") || listener.activity.weiboErrorCode.equals("21315") || listener.activity.weiboErrorCode.equals("21316") || listener.activity.weiboErrorCode.equals("21317") || listener.activity.weiboErrorCode.equals("21327"))
        {
            // A new SinaWeibo instance is built from the app key string and the configured
            // redirect URL, stored in activity.weiboAuth, and then authorize is called on it.
            AppConfig appConfig = new AppConfig(listener.activity);
            // The text is read again from the editor at this point, so edits made after the failed
            // post are what WeiboAuthCallback posts once authorization succeeds.
            String text = listener.activity.contentEdit.getText().toString().trim();
            listener.activity.weiboAuth = SinaWeibo.create("YOUR_SINA_WEIBO_APP_KEY", appConfig.getConfig("sinaweibo_redirect_url"));
            SinaWeibo sinaweibo = listener.activity.weiboAuth;
            WeiboAuthCallback authCallback = new WeiboAuthCallback(listener.activity,text);
            sinaweibo.authorize(listener.activity, authCallback);
            return;
        } else
        {
            // Each of these codes shows its own toast and returns, so it never reaches the generic
            // message below.
            if (listener.activity.weiboErrorCode.equals("20016"))
            {
                Toast.makeText(listener.activity, "\u53d1\u5fae\u535a\u592a\u591a\u5566\uff0c\u4f11\u606f\u4e00\u4f1a\u513f\u5427 ", Toast.LENGTH_LONG).show();
                return;
            }
            if (listener.activity.weiboErrorCode.equals("20017"))
            {
                Toast.makeText(listener.activity, "\u4f60\u521a\u521a\u5df2\u7ecf\u53d1\u9001\u8fc7\u76f8\u4f3c\u5185\u5bb9\u4e86\u54e6\uff0c\u5148\u4f11\u606f\u4e00\u4f1a\u5427 ", Toast.LENGTH_LONG).show();
                return;
            }
            if (listener.activity.weiboErrorCode.equals("20032"))
            {
                Toast.makeText(listener.activity, "\u5fae\u535a\u53d1\u5e03\u6210\u529f\u3002\u76ee\u524d\u670d\u52a1\u5668\u6570\u636e\u540c\u6b65\u53ef\u80fd\u4f1a\u6709\u5ef6\u8fdf\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f851-2\u5206\u949f\u3002\u8c22\u8c22 ", Toast.LENGTH_LONG).show();
                return;
            }
            if (listener.activity.weiboErrorCode.equals("20019"))
            {
                Toast.makeText(listener.activity, "\u4e0d\u8981\u592a\u8d2a\u5fc3\u54e6\uff0c\u53d1\u4e00\u6b21\u5c31\u591f\u5566", Toast.LENGTH_LONG).show();
                return;
            }
        }
        // Reached by any non-null code that matched none of the checks above.
        Toast.makeText(listener.activity, "发布失败", Toast.LENGTH_LONG).show();
    }
}
