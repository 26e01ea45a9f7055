package com.dallanex.creditpayment;

import android.view.View;

class PhoneQueryClickListener implements View.OnClickListener {
	final DebitCardRepayView owner;

	PhoneQueryClickListener(DebitCardRepayView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		AppUtils.showConfirmDialog(owner.activity, "提示",
				"确定拨打银行电话查询信用卡余额？",
				new CallClickListener(this));
	}
}
