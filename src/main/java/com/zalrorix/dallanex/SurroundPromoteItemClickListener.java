/*
 * Index listener that only acts once the adapter holds 15 or more items. It then shows the footer
 * loading state and performs an item click at argIndex + 1, using the adapter's footer view, or a
 * freshly inflated empty promotion item when there is no footer.
 */
package com.zalrorix.dallanex;

import android.view.View;

import com.zalrorix.dallanex.ui.surroundpromote.IndexListener;

final class SurroundPromoteItemClickListener implements IndexListener {

	final SurroundPromoteActivity activity;

	SurroundPromoteItemClickListener(SurroundPromoteActivity argActivity) {
		activity = argActivity;
	}

	@Override
	public void onIndexChanged(int argIndex) {
		if (activity.adapter.getCount() >= 15) {
			final View view = activity.adapter.getFooterView();
			if (view != null) {
				SurroundPromoteActivity.showFooterLoading(activity, view);
				activity.listView.performItemClick(view, argIndex + 1, 0L);
			} else {
				final View baseView = activity.getLayoutInflater().inflate(R.layout.include_empty_promote_item, null);
				SurroundPromoteActivity.showFooterLoading(activity, baseView);
				activity.listView.performItemClick(baseView, argIndex + 1, 0L);
			}
		}
	}
}
