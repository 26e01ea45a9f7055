package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;

final class CallItem extends ServiceItem {
	CallItem(Activity activity) {
		super(activity);
	}
}
