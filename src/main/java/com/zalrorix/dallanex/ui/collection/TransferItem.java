package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;
import android.content.Intent;

import com.dallanex.creditpayment.DallanexActivity;
import com.zalrorix.dallanex.R;

/** Transfers to a credit card through the card-repayment module. */
final class TransferItem extends ServiceItem {
	TransferItem(Activity activity) {
		super(activity, R.drawable.ico_creditpay, "银行转账");
	}

	@Override
	Intent target() {
		return new Intent(activity, DallanexActivity.class);
	}
}
