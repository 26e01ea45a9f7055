package com.zalrorix.dallanex.ui.card;

import android.widget.AbsListView;

/**
 * Notes when a detail list reaches its top or its bottom.
 */
final class ScrollListener implements AbsListView.OnScrollListener {

	final CardDetailActivity activity;

	ScrollListener(CardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem == 0) {
			CardDetailActivity.markTopReached(activity);
		}
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			CardDetailActivity.markBottomReached(activity);
		}
	}
}
