package com.zalrorix.dallanex.ui.card;

import android.view.View;

import com.zalrorix.dallanex.R;

/**
 * The account, bill and service tabs turn the pager to their page.
 */
final class LayoutClickListener implements View.OnClickListener {

	final CardDetailActivity activity;

	LayoutClickListener(CardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int last = activity.pager.getAdapter().getCount() - 1;
		int id = v.getId();
		activity.pager.setCurrentItem(id == R.id.accountlay ? 0 : id == R.id.billlay ? 1 : last);
	}
}
