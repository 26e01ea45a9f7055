// Stand-in for the Sina Weibo SDK's Weibo entry point as the app wraps it: there is no Sina Weibo service here,
// so every authorization ends as one the user cancelled.
package com.zalrorix.dallanex.sinaweibo;

import android.content.Context;

import com.weibo.sdk.android.WeiboAuthListener;

public final class SinaWeibo
{
    public static String appKey = "";
    public static String redirectUrl = "";
    private static SinaWeibo instance;

    private SinaWeibo()
    {
    }

    public static synchronized SinaWeibo getInstance(String key, String redirect)
    {
        if (instance == null)
        {
            instance = new SinaWeibo();
        }
        appKey = key;
        redirectUrl = redirect;
        return instance;
    }

    public static SinaWeibo create(String key, String redirect)
    {
        return getInstance(key, redirect);
    }

    public void authorize(Context context, WeiboAuthListener listener)
    {
        startAuthDialog(context, listener);
    }

    public void startAuthDialog(Context context, WeiboAuthListener listener)
    {
        listener.onCancel();
    }
}
