package com.zalrorix.dallanex;

import com.zalrorix.dallanex.yxbutil.GridPageListener;

/** A shortcut carried to a grid's edge turns YxbActivity to the neighbouring page. */
final class DragEndListener implements GridPageListener {
	final YxbActivity activity;

	DragEndListener(YxbActivity activity) {
		this.activity = activity;
	}

	public final void onGridPageChanged(int page) {
		activity.scrollLayout.snapToPage(page);
	}
}
