package com.zalrorix.dallanex.ui.slidingmenu.fund.trade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.shumi.sdk.data.param.trade.general.ShumiSdkCancelOrderParam;
import com.shumi.sdk.data.param.trade.general.ShumiSdkPurchaseFundParam;
import com.shumi.sdk.data.param.trade.general.ShumiSdkRedeemParam;
import com.zalrorix.dallanex.ui.slidingmenu.fund.activity.ShumiSdkFundTradingActivity;

import java.io.Serializable;

/**
 * Opens the fund trading screen for one trade. The action and its parameters travel as the
 * Intent's extras, which the screen hands to its trading fragment as arguments.
 */
public final class FundTradeHelper {

	public static final String EXTRA_ACTION = "trade_action";
	public static final String EXTRA_PARAM = "trade_param";

	private FundTradeHelper() {
	}

	static Intent tradeIntent(Context context, String action, Serializable param) {
		Intent intent = new Intent(context, ShumiSdkFundTradingActivity.class);
		intent.putExtra(EXTRA_ACTION, action);
		if (param != null) {
			intent.putExtra(EXTRA_PARAM, param);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	public static void open(Context context) {
		context.startActivity(tradeIntent(context, "home", null));
	}

	public static void purchase(Context context, ShumiSdkPurchaseFundParam param) {
		context.startActivity(tradeIntent(context, "purchase", param));
	}

	public static void redeem(Context context, ShumiSdkRedeemParam param) {
		context.startActivity(tradeIntent(context, "redeem", param));
	}

	public static void fastRedeem(Context context, ShumiSdkRedeemParam param) {
		context.startActivity(tradeIntent(context, "fast_redeem", param));
	}

	public static void cancelOrder(Context context, ShumiSdkCancelOrderParam param) {
		context.startActivity(tradeIntent(context, "cancel_order", param));
	}
}
