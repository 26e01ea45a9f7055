package com.zalrorix.dallanex.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.LoginType;
import com.zalrorix.dallanex.account.QqDataTools;
import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/** QQ sign-in: the QQ SDK authorizes, then the app's server logs the QQ user in. */
public final class QqLoginManager extends LoginProviderBase implements IUiListener
{
    final Activity activity;
    private final Tencent tencent;
    private AuthCallback callback;
    private UserInfoCallback loginCallback;

    public QqLoginManager(Activity activity)
    {
        this.activity = activity;
        this.tencent = Tencent.createInstance(AppState.serviceNumber, activity.getApplicationContext());
    }

    @Override
    public final void startLogin()
    {
        tencent.login(activity, "all", this);
    }

    @Override
    public final void setCallback(AuthCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void setLoginCallback(UserInfoCallback callback)
    {
        this.loginCallback = callback;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        tencent.onActivityResult(requestCode, resultCode, data);
    }

    /** Forgets the stored QQ token. */
    public final void logout()
    {
        activity.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit().remove("key_qq_userid").remove("key_qq_token")
                .remove("key_qq_expires").commit();
    }

    @Override
    public final void onComplete(Object response)
    {
        JSONObject json = (JSONObject) response;
        if (!QqDataTools.saveQqToken(activity, json))
        {
            callback.onStateChanged(AuthPlatform.QQ, AuthState.GETDATA_ERROR);
            return;
        }
        callback.onStateChanged(AuthPlatform.QQ, AuthState.GETDATAING);
        UserInfo user = new UserInfo();
        user.setThirdPartyId(json.optString("openid"));
        user.setThirdPartyToken(json.optString("access_token"));
        user.setName(json.optString("nickname"));
        user.setType(LoginType.QQ.getValue());
        callback.onUserInfoLoaded(user);
        AccountManager2.getInstance().loginOrRegister(activity, user, getLoginType(), "", "qq", loginCallback);
    }

    @Override
    public final void onError(UiError error)
    {
        callback.onStateChanged(AuthPlatform.QQ, AuthState.LOGIN_ERROR);
    }

    @Override
    public final void onCancel()
    {
        callback.onStateChanged(AuthPlatform.QQ, AuthState.OAUTH_FAIL);
    }
}
