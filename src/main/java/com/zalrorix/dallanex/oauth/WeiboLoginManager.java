package com.zalrorix.dallanex.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.tencent.weibo.api.UserAPI;
import com.tencent.weibo.oauthv2.OAuthV2;

/** Tencent Weibo sign-in: authorizes, loads the profile (QQWeiboUserInfoHandler), then logs in to the app's server. */
public final class WeiboLoginManager extends LoginProviderBase
{
    final Activity activity;
    final OAuthV2 oauthClient;
    final UserAPI userApi = new UserAPI("2.a");
    AuthCallback statusListener;
    UserInfoCallback accountCallback;

    public WeiboLoginManager(Activity activity)
    {
        this.activity = activity;
        this.oauthClient = new OAuthV2(new AppConfig(activity).getConfig("qqweibo_redirect_url"));
    }

    @Override
    public final void startLogin()
    {
        SharedPreferences prefs = activity.getSharedPreferences("oauth", Context.MODE_PRIVATE);
        if (prefs.getLong("key_qqweibo_tokenexpires", 0L) > System.currentTimeMillis())
        {
            oauthClient.setAccessToken(prefs.getString("key_qqweibo_token", ""));
            oauthClient.setOpenid(prefs.getString("key_qqweibo_openid", ""));
            statusListener.onStateChanged(AuthPlatform.QQWEIBO, AuthState.GETDATAING);
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = userApi.info(oauthClient, "json");
            new QQWeiboUserInfoHandler(this).sendMessage(msg);
        }
        else
        {
            startAuthorizeWebView();
        }
    }

    final void startAuthorizeWebView()
    {
        statusListener.onStateChanged(AuthPlatform.QQWEIBO,
                oauthClient.authorize() ? AuthState.OAUTH_SUCCESS : AuthState.OAUTH_FAIL);
    }

    /** Forgets the stored Tencent Weibo token. */
    public final void clearCache()
    {
        activity.getSharedPreferences("oauth", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Override
    public final void setCallback(AuthCallback callback)
    {
        this.statusListener = callback;
    }

    @Override
    public final void setLoginCallback(UserInfoCallback callback)
    {
        this.accountCallback = callback;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }
}
