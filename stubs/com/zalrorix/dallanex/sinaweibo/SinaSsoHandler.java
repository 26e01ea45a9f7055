// Stand-in for the Sina Weibo SDK's single-sign-on handler as the app wraps it: it asks the Weibo client's SSO
// service, which is not installed here, and so falls back to the web authorization of SinaWeibo.
package com.zalrorix.dallanex.sinaweibo;

import android.app.Activity;
import android.content.Intent;

import com.weibo.sdk.android.WeiboAuthListener;

public final class SinaSsoHandler
{
    static String ssoPackageName = "";
    static String ssoActivityName = "";
    final Activity activity;
    final SinaWeibo weibo;
    final int requestCode = 32973;
    WeiboAuthListener authListener;

    public SinaSsoHandler(Activity activity, SinaWeibo weibo)
    {
        this.activity = activity;
        this.weibo = weibo;
    }

    public void authorize(WeiboAuthListener listener)
    {
        this.authListener = listener;
        Intent service = new Intent("com.sina.weibo.remotessoservice");
        service.setPackage("com.sina.weibo");
        if (!activity.getApplicationContext().bindService(service, new SsoServiceConnection(this), Activity.BIND_AUTO_CREATE))
        {
            weibo.startAuthDialog(activity, listener);
        }
    }

    boolean startSingleSignOn(Activity activity, String appKey, String[] permissions, int requestCode)
    {
        Intent intent = new Intent();
        intent.setClassName(ssoPackageName, ssoActivityName);
        intent.putExtra("appKey", appKey);
        intent.putExtra("redirectUri", SinaWeibo.redirectUrl);
        if (activity.getPackageManager().resolveActivity(intent, 0) == null)
        {
            return false;
        }
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == this.requestCode && authListener != null && resultCode != Activity.RESULT_OK)
        {
            authListener.onCancel();
        }
    }
}
