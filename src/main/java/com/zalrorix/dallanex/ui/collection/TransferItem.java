package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;

final class TransferItem extends ServiceItem {
	TransferItem(Activity activity) {
		super(activity);
	}
}
