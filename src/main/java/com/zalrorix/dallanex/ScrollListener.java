package com.zalrorix.dallanex;

import com.zalrorix.dallanex.yxbutil.DragState;
import com.zalrorix.dallanex.yxbutil.ScrollPageListener;

/** The page switch has settled: the next drag may ask for another; the first page is redrawn. */
final class ScrollListener implements ScrollPageListener {
	final YxbActivity activity;

	ScrollListener(YxbActivity activity) {
		this.activity = activity;
	}

	public final void onScrollPageChanged(int page) {
		DragState.animating = false;
		YxbActivity.refreshFirstPage(activity);
	}
}
