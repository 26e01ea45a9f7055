package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;
import android.content.Intent;

import com.zalrorix.dallanex.ui.bankservice.DallanexBankserviceSelectBank;

/** The bank list, each bank opening its services page. */
final class BankItem extends ServiceItem {
	BankItem(Activity activity) {
		super(activity, 0, "银行列表");
	}

	@Override
	Intent target() {
		return new Intent(activity, DallanexBankserviceSelectBank.class);
	}
}
