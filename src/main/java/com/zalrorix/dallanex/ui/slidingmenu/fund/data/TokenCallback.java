/*
 * Handles the reply to the SDK account bind request. On success it stores the returned token id,
 * reloads the session tokens from the current account and broadcasts refreshFundPage. Otherwise it
 * shows the reply's msg.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fund.data;

import android.content.Intent;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.ui.util.ToastUtil;

import java.util.HashMap;

/**
 * 获得数米token的回调
 *
 */

final class TokenCallback implements UserInfoCallback
{
	final ShumiSdkDataBridge bridge;

	TokenCallback(ShumiSdkDataBridge bridge)
	{
		this.bridge = bridge;
	}

	@Override
	public final boolean handleResult(int result,
			HashMap<String, String> params, String extra)
	{
		if (result == ResultCode.SUCC.getCode())
		{
			AccountManager2.getInstance().setUserValue(
					PrefKey.KEY_SHUMI_TOKEN_ID, params.get("shumi_token_id"));
			// The session tokens come from the account rather than the SDK event, so they match
			// whatever the account holds after binding.
			SdkSession.getInstance().setAccessToken(AccountManager2.getInstance().getCurrentAccount().getShumiToken());
			SdkSession.getInstance().setAccessTokenSecret(AccountManager2.getInstance().getCurrentAccount().getShumiTokenSecret());
			
			bridge.context.sendBroadcast(new Intent("refreshFundPage"));
		}
		else
		{
			ToastUtil.showMessage(bridge.context, params.get("msg"));
		}
		// Returns false for both outcomes.
		return false;
	}
}
