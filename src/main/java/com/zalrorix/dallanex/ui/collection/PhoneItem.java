package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;

final class PhoneItem extends ServiceItem {
	PhoneItem(Activity activity) {
		super(activity);
	}
}
