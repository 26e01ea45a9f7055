package com.zalrorix.dallanex.account;

import android.widget.Toast;

import com.zalrorix.dallanex.oauth.AuthCallback;
import com.zalrorix.dallanex.oauth.LoginState;
import com.zalrorix.dallanex.oauth.PlatformType;

/**
 * Callback for third-party login; shows progress or an error message according
 * to the platform and login state.
 */
final class AccountLandLoginCallback implements AuthCallback {

    final AccountLandActivity activity;

    /**
     * Creates a callback for login.
     *
     * @param activity target activity.
     */
    AccountLandLoginCallback(AccountLandActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onUserInfoLoaded(final UserInfo2 userInfo2) {
        AccountLandActivity.applyUserInfo(activity, userInfo2, "", false);
        return false;
    }

    @Override
    public final boolean onStateChanged(final PlatformType type, final LoginState state) {
        if (type == PlatformType.SINAWEIBO) {
            if (state == LoginState.OAUTH_SUCCESS || state == LoginState.GETDATAING) {
                activity.showProgress();
            } else {
                if (state == LoginState.OAUTH_FAIL) {
                    Toast.makeText(activity, "认证失败", Toast.LENGTH_SHORT).show();
                } else if (state == LoginState.OAUTH_ERROR) {
                    Toast.makeText(activity, "新浪微博无响应，请检查网络后重试", Toast.LENGTH_SHORT).show();
                } else if (state == LoginState.GETDATA_FAIL || state == LoginState.GETDATA_ERROR) {
                    Toast.makeText(activity, "获取用户信息异常,请稍后重试", Toast.LENGTH_SHORT).show();
                }
                activity.hideProgress();
            }
        } else if (type == PlatformType.QQ) {
            if (state == LoginState.GETDATAING) {
                activity.showProgress();
            } else {
                if (state == LoginState.LOGIN_ERROR) {
                    Toast.makeText(activity, "登录异常，请稍后重试", Toast.LENGTH_SHORT).show();
                } else if (state == LoginState.GETDATA_ERROR) {
                    Toast.makeText(activity, "获取数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
                }
                activity.hideProgress();
            }
        } else if (type == PlatformType.QQWEIBO) {
            if (state == LoginState.GETDATAING) {
                activity.showProgress();
            } else {
                if (state == LoginState.OAUTH_FAIL) {
                    Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
                } else if (state == LoginState.GETDATA_FAIL) {
                    Toast.makeText(activity, "获取数据失败,请稍后重试", Toast.LENGTH_SHORT).show();
                }
                activity.hideProgress();
            }
        }
        return false;
    }
}
