package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;

/** One cell of the older bank-service page; it puts itself on the page's item list when made. */
abstract class ServiceItem {
	protected final Activity activity;

	ServiceItem(Activity activity) {
		this.activity = activity;
		BankServiceActivity.addItem(this);
	}
}
