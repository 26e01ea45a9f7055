/*
 * Reacts to third-party authorization state changes on the personal-center screen. A loading state
 * shows the activity's loading dialog. The other states may show a platform-specific toast, and
 * they then dismiss the dialog. Both callbacks return false, and onUserInfoLoaded does nothing
 * else.
 */
package com.zalrorix.dallanex.ui.personal.center;

import android.widget.Toast;

import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.oauth.AuthCallback;
import com.zalrorix.dallanex.oauth.AuthState;
import com.zalrorix.dallanex.oauth.AuthPlatform;

final class ThirdPartyLoginCallback
	implements AuthCallback
{

	final DallanexPersonalCenterActivity activity;

	ThirdPartyLoginCallback(DallanexPersonalCenterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onUserInfoLoaded(UserInfo userinfo2)
	{
		return false;
	}

	@Override
	public final boolean onStateChanged(AuthPlatform platformtype, AuthState loginstate)
	{
		// For Sina, both OAUTH_SUCCESS and GETDATAING count as loading and keep the dialog up.
		if(platformtype == AuthPlatform.SINAWEIBO)
		{
			if(loginstate == AuthState.OAUTH_SUCCESS || loginstate == AuthState.GETDATAING)
				DallanexPersonalCenterActivity.showLoadingDialog(activity);
			else
			{
				// Any other Sina state reaches here and dismisses the dialog, even one with no
				// matching toast, such as a state outside the four checked.
				if(loginstate == AuthState.OAUTH_FAIL)
					Toast.makeText(activity.context, "\u8BA4\u8BC1\u5931\u8D25", Toast.LENGTH_SHORT).show();
				else
				if(loginstate == AuthState.OAUTH_ERROR)
					Toast.makeText(activity.context, "\u65B0\u6D6A\u5FAE\u535A\u65E0\u54CD\u5E94\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u540E\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
				else
				if(loginstate == AuthState.GETDATA_FAIL || loginstate == AuthState.GETDATA_ERROR)
					Toast.makeText(activity.context, "\u83B7\u53D6\u7528\u6237\u4FE1\u606F\u5F02\u5E38,\u8BF7\u7A0D\u540E\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
				DallanexPersonalCenterActivity.dismissLoadingDialog(activity);
			}
		}
		else
		if(platformtype == AuthPlatform.QQ)
			if(loginstate == AuthState.GETDATAING)
				DallanexPersonalCenterActivity.showLoadingDialog(activity);
			else
			{
				// In the QQ branch, every state except GETDATAING lands here. LOGIN_ERROR and
				// GETDATA_ERROR show a toast, and the remaining states only dismiss the dialog.
				if(loginstate == AuthState.LOGIN_ERROR)
					Toast.makeText(activity.context, "\u767B\u5F55\u5F02\u5E38\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
				else
				if(loginstate == AuthState.GETDATA_ERROR)
					Toast.makeText(activity.context, "\u83B7\u53D6\u6570\u636E\u5F02\u5E38\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
				DallanexPersonalCenterActivity.dismissLoadingDialog(activity);
			}
		else
		if(platformtype == AuthPlatform.QQWEIBO)
			if(loginstate == AuthState.GETDATAING)
				DallanexPersonalCenterActivity.showLoadingDialog(activity);
			else
			{
				// In the QQ Weibo branch, OAUTH_FAIL and GETDATA_FAIL show a toast before the
				// dismiss. Every other non-loading state only dismisses the dialog.
				if(loginstate == AuthState.OAUTH_FAIL)
					Toast.makeText(activity.context, "\u6388\u6743\u5931\u8D25", Toast.LENGTH_SHORT).show();
				else
				if(loginstate == AuthState.GETDATA_FAIL)
					Toast.makeText(activity.context, "\u83B7\u53D6\u6570\u636E\u5931\u8D25,\u8BF7\u7A0D\u540E\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
				DallanexPersonalCenterActivity.dismissLoadingDialog(activity);
			}
		// Platforms other than these three fall through with no effect.
		return false;
	}
}
