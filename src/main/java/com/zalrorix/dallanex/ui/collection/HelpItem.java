package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;

final class HelpItem extends ServiceItem {
	HelpItem(Activity activity) {
		super(activity);
	}
}
