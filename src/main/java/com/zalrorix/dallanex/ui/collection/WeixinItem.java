package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;

final class WeixinItem extends ServiceItem {
	WeixinItem(Activity activity) {
		super(activity);
	}
}
