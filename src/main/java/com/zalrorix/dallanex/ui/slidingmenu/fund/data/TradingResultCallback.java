/*
 * Handles the reply to a trade sync. It closes the activity held as the bridge's context with a
 * slide animation, then broadcasts tradingSuccess, or on failure tradingFailed with the last
 * trade's fund code and apply serial.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fund.data;

import android.app.Activity;
import android.content.Intent;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;

import java.util.HashMap;

/**
 * 交易结果的回调
 * 
 */

final class TradingResultCallback implements UserInfoCallback
{
	final ShumiSdkDataBridge bridge;
	
	TradingResultCallback(ShumiSdkDataBridge shumiSdkDataBridge)
	{
		this.bridge = shumiSdkDataBridge;
	}

	@Override
	public final boolean handleResult(int result, HashMap<String, String> params, String extra)
	{
		((Activity) bridge.context).finish();
		((Activity) bridge.context).overridePendingTransition(R.anim.dialog_left_in,R.anim.dialog_left_out);
		
		if(result == ResultCode.SUCC.getCode())
		{
			Intent i = new Intent("tradingSuccess");
			bridge.context.sendBroadcast(i);			
		}
		else
		{
			// The fund code and serial are read when the reply arrives, so they belong to the
			// latest trade event the bridge saw.
			Intent intent = new Intent();
			intent.setAction("tradingFailed");
			intent.putExtra("fundCode", bridge.fundCode);
			intent.putExtra("applySerial", bridge.applySerial);
			bridge.context.sendBroadcast(intent);
		}
		return false;
	}
}
