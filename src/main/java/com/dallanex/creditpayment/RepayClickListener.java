/*
 * Click handler for the confirm button: it shows the owner's progress dialog, then sends the
 * repayment request. A new card sends the whole trade info, and a stored card sends explicit
 * terminal, trade, name and certificate fields. Both use request code 15, so
 * ConfirmRepayView.onSuccess handles them in one case, which also closes the dialog.
 */
package com.dallanex.creditpayment;

import android.view.View;

class RepayClickListener implements View.OnClickListener {
	private final ConfirmRepayView owner;

	RepayClickListener(ConfirmRepayView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		owner.progressDialog.showDialog("还款中，请稍后...");
		// Both branches carry the trade number set from the fee reply, either inside tradeInfo or
		// as the tradeNo field.
		if (!owner.storedCard) {
			NetworkClient.getInstance(owner.activity).postRequest(
							owner.activity,
							"https://m.payservice.example:8080/wirelessbusi/commenurl",
							new RequestParams(
									"500004",
									15,
									owner.tradeInfo),
							new TextResponseHandler(owner));
		} else {
			// 请求还款
			NetworkClient.getInstance(owner.activity)
					.postRequest(
							owner.activity,
							"https://m.payservice.example:8080/wirelessbusi/commenurl",
							new RequestParams(
									"500011",
									15,
									new String[][]{
											{"terminalId",
													owner.tradeInfo.getTerminalId()},
											{"tradeNo",
													owner.tradeInfo.getTradeNo()},
											{"userName", owner.tradeInfo.getUserName()},
											{"channelId", "XYK00001"},
											{"certType", owner.tradeInfo.getCertType()},
											{"certCode", owner.tradeInfo.getCertCode()}}),
							new TextResponseHandler(owner));
		}
	}
}
