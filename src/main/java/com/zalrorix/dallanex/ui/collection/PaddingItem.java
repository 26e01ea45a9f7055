package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;
import android.content.Intent;

/** Blank cells that fill the grid's last row: it stands on the item list and in the grid count times. */
final class PaddingItem extends ServiceItem {
	PaddingItem(Activity activity, int count) {
		super(activity, 0, "");
		for (int i = 1; i < count; i++) {
			putOnPage(0, "");
		}
	}

	@Override
	Intent target() {
		return null;
	}
}
