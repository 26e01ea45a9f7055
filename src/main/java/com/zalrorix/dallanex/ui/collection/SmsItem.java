package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;

final class SmsItem extends ServiceItem {
	SmsItem(Activity activity) {
		super(activity);
	}
}
