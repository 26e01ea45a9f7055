package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;

final class BankItem extends ServiceItem {
	BankItem(Activity activity) {
		super(activity);
	}
}
