package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;

/** Blank cells that fill the grid's last row: it stands on the item list count times. */
final class PaddingItem extends ServiceItem {
	PaddingItem(Activity activity, int count) {
		super(activity);
		for (int i = 1; i < count; i++) {
			BankServiceActivity.addItem(this);
		}
	}
}
