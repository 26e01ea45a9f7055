package com.zalrorix.dallanex.oauth;

import android.content.Intent;

import com.zalrorix.dallanex.account.UserInfoCallback;

/**
 * A third-party sign-in: authorizes on the platform, loads the user's profile, then logs in to the app's own
 * server with it. loginMode is sent as is_bind with that login.
 */
public abstract class LoginProviderBase
{
    private String loginMode = "";

    public abstract void startLogin();

    public abstract void setCallback(AuthCallback callback);

    public abstract void setLoginCallback(UserInfoCallback callback);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public final void setLoginMode(String mode)
    {
        this.loginMode = mode;
    }

    public final String getLoginType()
    {
        return loginMode;
    }
}
