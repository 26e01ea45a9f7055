/*
 * Turns third-party login events into UI feedback on AccountLandActivity. onStateChanged first
 * picks the AuthPlatform branch, then the AuthState within it. In-progress states show the login
 * progress. Every other state of that platform dismisses the progress dialog, after a toast for
 * the failure states that branch lists. onUserInfoLoaded hands the loaded user info straight to
 * the activity's showUserInfo. Both methods return false.
 */
package com.zalrorix.dallanex.account;

import android.widget.Toast;

import com.zalrorix.dallanex.oauth.AuthCallback;
import com.zalrorix.dallanex.oauth.AuthState;
import com.zalrorix.dallanex.oauth.AuthPlatform;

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
    public final boolean onUserInfoLoaded(final UserInfo userInfo2) {
        AccountLandActivity.showUserInfo(activity, userInfo2, "", false);
        return false;
    }

    @Override
    public final boolean onStateChanged(final AuthPlatform type, final AuthState state) {
        // For SINAWEIBO, both OAUTH_SUCCESS and GETDATAING count as in progress, so a successful
        // authorization keeps the progress visible while user data is fetched.
        if (type == AuthPlatform.SINAWEIBO) {
            if (state == AuthState.OAUTH_SUCCESS || state == AuthState.GETDATAING) {
                AccountLandActivity.showLoginProgress(activity);
            } else {
                if (state == AuthState.OAUTH_FAIL) {
                    Toast.makeText(activity, "认证失败", Toast.LENGTH_SHORT).show();
                } else if (state == AuthState.OAUTH_ERROR) {
                    Toast.makeText(activity, "新浪微博无响应，请检查网络后重试", Toast.LENGTH_SHORT).show();
                } else if (state == AuthState.GETDATA_FAIL || state == AuthState.GETDATA_ERROR) {
                    Toast.makeText(activity, "获取用户信息异常,请稍后重试", Toast.LENGTH_SHORT).show();
                }
                // Any other SINAWEIBO state ends here, including states that get no toast, so the
                // dialog closes even when no message is shown.
                AccountLandActivity.dismissProgressDialog(activity);
            }
        } else if (type == AuthPlatform.QQ) {
            // QQ and QQWEIBO treat only GETDATAING as in progress, and each lists its own failure
            // states that get a toast.
            if (state == AuthState.GETDATAING) {
                AccountLandActivity.showLoginProgress(activity);
            } else {
                if (state == AuthState.LOGIN_ERROR) {
                    Toast.makeText(activity, "登录异常，请稍后重试", Toast.LENGTH_SHORT).show();
                } else if (state == AuthState.GETDATA_ERROR) {
                    Toast.makeText(activity, "获取数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
                }
                AccountLandActivity.dismissProgressDialog(activity);
            }
        } else if (type == AuthPlatform.QQWEIBO) {
            if (state == AuthState.GETDATAING) {
                AccountLandActivity.showLoginProgress(activity);
            } else {
                if (state == AuthState.OAUTH_FAIL) {
                    Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
                } else if (state == AuthState.GETDATA_FAIL) {
                    Toast.makeText(activity, "获取数据失败,请稍后重试", Toast.LENGTH_SHORT).show();
                }
                AccountLandActivity.dismissProgressDialog(activity);
            }
        }
        // Returns false for every platform and state; a platform outside the three branches
        // changes nothing on screen.
        return false;
    }
}
