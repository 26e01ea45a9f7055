/*
 * Handler that, on any message, posts a status query for the owner's trade number with request
 * code 14; the reply goes to the owner's onSuccess, case 14.
 */
package com.dallanex.creditpayment;

import android.os.Handler;
import android.os.Message;

// 查询还款状态的Handler
class OrderStateHandler extends Handler {
	private final ConfirmRepayView owner;

	OrderStateHandler(ConfirmRepayView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		NetworkClient
				.getInstance(owner.activity)
				.postRequest(
						owner.activity,
						"https://m.payservice.example:8080/wirelessbusi/commenurl",
						new RequestParams(
								"500010",
								14,
								new String[][]{
										{"tradeNo",
												owner.tradeInfo.getTradeNo()},
										{"channelId", "XYK00001"}}),
						new TextResponseHandler(owner));
	}
}
