/*
 * Click handler that finishes the page's activity with the fixed code "1002" and a failure
 * message.
 */
package com.dallanex.creditpayment;

import android.view.View;

class PayFailClickListener implements View.OnClickListener {
	final PayResultPage owner;

	PayFailClickListener(PayResultPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.activity.finishWithResult("1002", "支付失败");
	}
}
