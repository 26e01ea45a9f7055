/*
 * Asks the user to confirm an SMS balance query that the prompt says costs a message fee. Only on
 * confirmation does SmsSendClickListener open the message.
 */
package com.dallanex.creditpayment;

import android.view.View;

class SmsQueryClickListener implements View.OnClickListener {
	final DebitCardRepayView owner;

	SmsQueryClickListener(DebitCardRepayView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		AppUtils.showConfirmDialog(owner.activity, "提示", 
				"确定通过银行短信系统查询信用卡余额，需要短信费用？", 
				new SmsSendClickListener(this));
	}
}
